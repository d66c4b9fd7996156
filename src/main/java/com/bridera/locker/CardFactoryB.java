package com.bridera.locker;

import android.content.Context;
import android.view.View;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.component.ActionCard;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.ViewBuilder;

/**
 * Builds the all-clear guide card of the notification list (type 5): its confirm button opens the
 * one-tap clean page over the lock screen.
 */
public class CardFactoryB {
    private final Context context;
    private final ActionCard.Callback callback;

    public CardFactoryB(Context context, ActionCard.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public View create() {
        // The callback is handed to ActionCard as it is; only the confirm button's click is
        // handled here.
        return new ActionCard(context, R.string.all_clear_guide_text, R.string.all_clear_guide_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clean view is built anew from the card's context on each tap.
                LockerManager.getInstance().getController().showView(ViewBuilder.createCleanView(context), 257, false);
            }
        }, callback).getView();
    }
}
