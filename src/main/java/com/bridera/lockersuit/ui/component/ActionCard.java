package com.bridera.lockersuit.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bridera.lockersuit.R;

/**
 * A card of the notification list with a message, a close and a confirm button; the callback
 * hears which one was tapped.
 */
public class ActionCard {

    public interface Callback {
        void onClose();

        void onConfirm();
    }

    private final View rootView;

    public ActionCard(Context context, int textRes, int confirmRes, final View.OnClickListener confirmAction, final Callback callback) {
        // Inflated with no parent, so the root's layout params are dropped; the caller adds
        // getView to its list.
        rootView = LayoutInflater.from(context).inflate(R.layout.action_card_layout, null);
        ((TextView) rootView.findViewById(R.id.action_card_text)).setText(textRes);
        TextView confirm = (TextView) rootView.findViewById(R.id.action_card_confirm);
        confirm.setText(confirmRes);
        rootView.findViewById(R.id.action_card_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only tells the callback; no action runs.
                callback.onClose();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback hears confirm before confirmAction runs, so it sees the tap even if
                // the action leaves the screen.
                callback.onConfirm();
                confirmAction.onClick(v);
            }
        });
    }

    public View getView() {
        return rootView;
    }
}
