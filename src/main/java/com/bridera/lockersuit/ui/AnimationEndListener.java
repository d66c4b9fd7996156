package com.bridera.lockersuit.ui;

import android.view.animation.Animation;

/**
 * Animation listener for callers that only wait for the end of an animation.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    /**
     * Every callback is empty, so a subclass needs to override only onAnimationEnd.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
