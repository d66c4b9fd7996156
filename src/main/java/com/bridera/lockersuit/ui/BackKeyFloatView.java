/*
 * A locker main view that handles the back key itself: each resume registers a key listener and
 * makes the view focusable, and a released back key then calls onBackPressed.
 */
package com.bridera.lockersuit.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.bridera.lockersuit.ui.mainpage.LockerMainView;
import com.bridera.lockersuit.utils.CommonUtils;

public class BackKeyFloatView extends LockerMainView {
    private static final String TAG = BackKeyFloatView.class.getSimpleName();

    public BackKeyFloatView(Context context) {
        super(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        setOnKeyListener(keyListener);
        // Without focus the view gets no key events, so the listener set just above would never
        // fire.
        setFocusable(true);
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            CommonUtils.log(TAG, "key listener in float");
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                // Runs only on key up, so a single press calls onBackPressed once.
                BackKeyFloatView.this.onBackPressed();
            }
            // Returning false leaves every event unconsumed, including the handled back key, so it
            // keeps moving through normal key dispatch.
            return false;
        }
    };


}
