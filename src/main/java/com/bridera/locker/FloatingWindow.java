package com.bridera.locker;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bridera.lockersuit.GlobalConfig;

/**
 * A window of its own over everything else, holding one layout: taps outside the layout and keys
 * go to the listeners that the caller sets.
 */
public class FloatingWindow {
    private final WindowManager windowManager;
    private final FrameLayout rootView;
    private final View contentView;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean showing;

    private FloatingWindow(Builder builder) {
        Context context = GlobalConfig.getContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = new FrameLayout(context);
        // Inflated against rootView without attaching, so the layout's own layout params apply
        // when it is added below.
        contentView = LayoutInflater.from(context).inflate(builder.layout, rootView, false);
        rootView.addView(contentView);
        // Only a cancelable window can take focus in touch mode, and so only then gets the keys
        // meant for the key listener.
        rootView.setFocusableInTouchMode(builder.cancelable);
        // A system window type, so it shows over other apps' windows; adding it needs the
        // draw-over-apps permission.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        if (builder.dimBehind) {
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // Half dims what lies behind, only with setDimBehind(true).
            params.dimAmount = 0.5f;
        }
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // The showing flag makes a second show or dismiss do nothing, keeping addView and
        // removeView paired.
        if (!showing) {
            windowManager.addView(rootView, params);
            // Focus is asked for after adding, since before that the view has no window.
            rootView.requestFocus();
            showing = true;
        }
    }

    public void dismiss() {
        if (showing) {
            windowManager.removeView(rootView);
            showing = false;
        }
    }

    /** Taps on the window outside the content view. */
    public void setOnClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    public void setOnKeyListener(View.OnKeyListener listener) {
        rootView.setOnKeyListener(listener);
    }

    public static class Builder {
        private boolean cancelable;
        private boolean dimBehind;
        private int layout;

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDimBehind(boolean dimBehind) {
            this.dimBehind = dimBehind;
            return this;
        }

        public Builder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public FloatingWindow build() {
            return new FloatingWindow(this);
        }
    }
}
