package com.bridera.lockersuit.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The ball of the one-key boost page: it breathes while the apps load, tells when it is on
 * screen and ready, spins while the apps are killed and shows how many are left.
 */
public class OneKeyClearBallView extends TextView {
    private Runnable readyCallback;
    private ObjectAnimator idleAnimator;
    private ObjectAnimator clearAnimator;

    public OneKeyClearBallView(Context context) {
        this(context, null);
    }

    public OneKeyClearBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOnReadyCallback(Runnable callback) {
        readyCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Made again on each attach, since detach cancels it. Alpha goes from 1 to 0.6 and back, a
        // full pulse every 1.2 s.
        idleAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.6f);
        idleAnimator.setDuration(600);
        idleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        idleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        idleAnimator.start();
        if (readyCallback != null) {
            // Posted, so the callback runs after this attach pass rather than inside it. A
            // callback set after attach is not called until the next attach.
            post(readyCallback);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopIdleAnimation();
        if (clearAnimator != null) {
            clearAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void stopIdleAnimation() {
        if (idleAnimator != null) {
            idleAnimator.cancel();
        }
        // Cancel leaves alpha wherever the pulse was, so it is put back to fully opaque.
        setAlpha(1f);
    }

    public void startClearAnimation() {
        // One full turn a second, repeated until detach cancels it.
        clearAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        clearAnimator.setDuration(1000);
        clearAnimator.setRepeatCount(ValueAnimator.INFINITE);
        clearAnimator.start();
    }

    public void setRemainingCount(int count) {
        setText(String.valueOf(count));
    }
}
