package com.bridera.lockersuit.ui.mainpage;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bridera.lockersuit.ui.AnimationEndListener;

/**
 * Fades the views of the main page in and out.
 */
public class ViewAnimator {

    /**
     * Makes the view visible and fades it in; listener may be null.
     */
    public static void show(View view, long duration, Animation.AnimationListener listener) {
        // Made visible before the fade starts, because a GONE view would not draw the animation.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(duration);
        fade.setAnimationListener(listener);
        view.startAnimation(fade);
    }

    /**
     * Fades the view out and then removes it from the layout (GONE) before the listener is told.
     */
    public static void hide(final View view, long duration, final Animation.AnimationListener listener) {
        // The view stays visible through the fade and is set GONE only at its end.
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(duration);
        fade.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                // Only the end is forwarded; the caller's start and repeat callbacks are never
                // called.
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        view.startAnimation(fade);
    }

    /**
     * Entry of a panel that was just added.
     */
    public static void animateIn(View view, long duration) {
        show(view, duration, null);
    }
}
