/*
 * Inflates the all-clear layout, wires the caller's click listener to its close image, and shows a
 * background view only while that image is pressed; getRootView hands the inflated tree to whoever
 * places it.
 */
package com.bridera.locker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bridera.lockersuit.R;

/**
 * All clear page
 */
public class AllClearView {

    final private View rootView;
    final private View bgView;

    public AllClearView(Context context, View.OnClickListener listener) {
        rootView = LayoutInflater.from(context).inflate(R.layout.all_clear_layout, null);
        ImageView closeButton = (ImageView) rootView.findViewById(R.id.all_clear);
        closeButton.setOnClickListener(listener);

        bgView = rootView.findViewById(R.id.all_clear_bg);

        // The background view is press feedback: shown on ACTION_DOWN and hidden on ACTION_UP or
        // ACTION_CANCEL, so a press that is cancelled also hides it.
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bgView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        bgView.setVisibility(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            }
        });
    }

    public View getRootView() {
        return rootView;
    }
}
