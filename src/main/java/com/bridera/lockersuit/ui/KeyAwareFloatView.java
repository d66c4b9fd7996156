/*
 * Float view that, once shown, installs its own key listener and becomes focusable so key events
 * reach it. A released back key calls onBackPressed, and the listener returns false so the event
 * still passes on to other handlers.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.bridera.lockersuit.ui.mainpage.BaseFloatView;
import com.bridera.lockersuit.utils.DeviceUtils;

/**
 * Float view that listens for the back key itself once it is shown.
 */
public class KeyAwareFloatView extends BaseFloatView {
    private static final String tag = KeyAwareFloatView.class.getSimpleName();
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            DeviceUtils.log(tag, "key listener in float");
            // Only ACTION_UP qualifies, so one press calls onBackPressed once rather than on both
            // down and up.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return false;
        }
    };

    public KeyAwareFloatView(Context context) {
        super(context);
    }

    @Override
    public void onShown() {
        super.onShown();
        setOnKeyListener(keyListener);
        setFocusable(true);
    }
}
