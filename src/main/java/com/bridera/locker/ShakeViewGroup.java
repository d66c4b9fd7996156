/*
 * Runs the same shake animation on a fixed set of views together; each shake clears any running
 * animation and starts a freshly loaded one on every view. Callers only read and set shakeStarted.
 */
package com.bridera.locker;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bridera.lockersuit.R;

/**
 * Views that shake together.
 */
public class ShakeViewGroup {

    private View[] views;

    public boolean shakeStarted = false;

    public ShakeViewGroup(View[] views) {
        this.views = views;
    }

    public void shake(Context context) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.msg_shake_anim);
            view.startAnimation(anim);
        }
    }
}
