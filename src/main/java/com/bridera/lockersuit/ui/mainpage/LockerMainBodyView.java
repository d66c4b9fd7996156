package com.bridera.lockersuit.ui.mainpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Body of the main page, holding one panel at a time (the notification list or the junk ball).
 * While a panel slides in, touches are kept from it.
 */
public class LockerMainBodyView extends FrameLayout {
    private boolean disableTouch;

    public LockerMainBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting takes the gesture from the panel, and onTouchEvent then consumes it, so the
        // panel gets none of it.
        return disableTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return disableTouch || super.onTouchEvent(event);
    }
}
