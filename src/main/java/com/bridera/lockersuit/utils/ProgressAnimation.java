package com.bridera.lockersuit.utils;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view to the right by the given distance in pixels as the animation progresses.
 */
public class ProgressAnimation extends Animation {
    private final int distance;

    public ProgressAnimation(int distance) {
        this.distance = distance;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime runs 0 to 1, so a distance of 200 moves the view from 0 to 200 pixels,
        // with no vertical move.
        t.getMatrix().setTranslate(distance * interpolatedTime, 0);
    }
}
