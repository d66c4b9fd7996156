package com.bridera.lockersuit.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bridera.lockersuit.R;

/**
 * The weather page's ad card: its Later button dismisses it for now, its Close button closes it.
 */
public class AdCardView extends FrameLayout {

    /**
     * The same listener as the factory's.
     */
    public interface Listener extends ComponentFactory.Listener {
    }

    public AdCardView(Context context, final ComponentFactory.Listener listener) {
        super(context);
        // Inflates into this frame, so the layout's views become children of the card.
        LayoutInflater.from(context).inflate(R.layout.ad_card_view, this);
        findViewById(R.id.ad_card_dismiss).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card does not remove itself on either button; the listener has to take it
                // away.
                listener.onDismiss();
            }
        });
        findViewById(R.id.ad_card_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
    }
}
