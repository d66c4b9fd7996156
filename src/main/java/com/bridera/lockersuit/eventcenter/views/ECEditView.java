/*
 * Hosts the edit screen for event-center cards: it inflates its layout into itself, hands the card
 * list to the inner recycler view, and its confirm button posts a SimulateBackKeyEvent on the
 * default EventBus, so leaving the screen is left to whatever subscriber reacts to that event.
 */
package com.bridera.lockersuit.eventcenter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.model.CardInfo;
import com.bridera.lockersuit.eventcenter.model.EcEvents;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ECEditView extends RelativeLayout {
    private ECEditRecyclerView recyclerView;
    private Button confirmButton;

    public ECEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECEditView(Context context) {
        this(context, null);
    }

    public ECEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.ec_edit_layout, this, true);
        recyclerView = (ECEditRecyclerView) findViewById(R.id.ec_edit_recyclerview);
        confirmButton = (Button) findViewById(R.id.ec_edit_confirm);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EcEvents.SimulateBackKeyEvent());
            }
        });
    }

    public void setData(List<CardInfo> infos) {
        recyclerView.setData(infos);
    }
}
