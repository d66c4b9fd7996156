/*
 * Zoom variant of SwipeTouchListener: dragging does not scroll but enlarges the constructor's view
 * in proportion to the finger's straight-line distance from the down point. On release, enough
 * zoom (or, in mode 2, staying near scale 1) dismisses with a large scale-up. A near-untouched
 * release plays a pulse and fade, and anything else shrinks back to 1 while fading. The zooming
 * flag, set by fadeOutThen and cleared by resetView, stops a second pulse or a release from acting
 * while a pulse runs.
 */
package com.bridera.lockersuit.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.utils.AdConfigUtils;
import com.bridera.lockersuit.utils.DeviceUtils;

public class ZoomSwipeListener extends SwipeTouchListener {
    /**
     * Mode 1 adds a white pressed background on dismiss; in mode 2 a release that stays near scale
     * 1 also counts as a dismiss.
     */
    private int mode;
    private boolean zooming;
    private int minOffset;
    private int maxOffset;

    public ZoomSwipeListener(Context context, SwipeDismissCallback listener, View view, int position, int mode, View anchorView) {
        super(context, listener, view, position, anchorView);
        this.mode = mode;
        minOffset = DeviceUtils.dpToPx(context, -3);
        maxOffset = DeviceUtils.dpToPx(context, 3);
    }

    @Override
    protected void onDrag(float rawX, float rawY, int offsetY) {
        // The distance uses both axes measured from the down point, so direction does not matter,
        // and the scale is 1 + 3 × distance / screen width. With a 1080 px screen, a 360 px drag
        // gives 2.0, and a dismiss needs more than 2.5, which means more than half the screen
        // width.
        float dx = rawX - downX;
        float dy = rawY - downY;
        int offset = (int) Math.sqrt(dx * dx + dy * dy);
        float scale = offset / (float) AdConfigUtils.getScreenWidth(context);
        final float ZOOM_RATIO = 3;
        view.setScaleX(1 + ZOOM_RATIO * scale);
        view.setScaleY(1 + ZOOM_RATIO * scale);
    }

    @Override
    protected void onRelease(final View v) {
        if (shouldDismiss()) {
            if (mode == 1) {
                view.setBackgroundDrawable(context.getResources().getDrawable(R2.drawable.locker_shape_btn_press_white));
            }
            // Scales up to 30, then reports the dismiss and clears the background and scale.
            animateScaleTo(30, new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onDismiss(v);
                    }
                    view.setBackgroundDrawable(null);
                    resetView();
                }
            });
        } else if (isAtOrigin()) {
            // A release still at scale ≤ 1.1 plays the pulse in fadeOutThen.
            fadeOutThen(new Runnable() {
                @Override
                public void run() {
                    resetView();
                    view.setBackgroundDrawable(null);
                    if (isAtOrigin() && mode == 2) {
                        if (null != listener) {
                            listener.onDismiss(v);
                        }
                    }
                }
            });
        } else if (zooming) {
            // While a pulse is running the release is ignored; the resetView at the pulse's end
            // restores the view.
            return;
        } else {
            // Otherwise scale returns to 1 while fading out over 200 ms, and then the background,
            // scale and alpha are reset.
            float fromX = view.getScaleX();
            float fromY = view.getScaleY();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", fromX, 1.0f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", fromY, 1.0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorX, animatorY, alpha);
            set.setDuration(200);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setBackgroundDrawable(null);
                    resetView();
                }
            });
            set.start();
        }
    }

    @Override
    protected boolean shouldDismiss() {
        // && binds tighter than ||, so this reads as (mode 2 and at origin) or a scale above 2.5.
        return mode == 2 && isAtOrigin() || view.getScaleY() > 2.5;
    }

    @Override
    protected boolean isAtOrigin() {
        // The origin is measured as zoom rather than scroll: a scale ≤ 1.1 means at most 1/30 of
        // the screen width dragged, which is 36 px on a 1080 px screen.
        return view.getScaleY() <= 1.1;
    }

    @Override
    protected void resetView() {
        super.resetView();
        // Clearing zooming here lets the next pulse start once the view has been restored.
        zooming = false;
    }

    @Override
    protected void fadeOutThen(final Runnable onEnd) {
        // A call made while a pulse is running is dropped entirely, so its onEnd never runs.
        if (zooming) {
            return;
        }
        zooming = true;
        final float startScaleX = view.getScaleX();
        final float startScaleY = view.getScaleY();
        // The pulse has two stages. It first grows to 2.5 over 200 ms. After a 300 ms delay it
        // shrinks back to the starting scale with acceleration, while alpha holds at 1 and then
        // drops to 0. resetView and onEnd run only after the second stage.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", startScaleX, 2.5f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", startScaleY, 2.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        set.setDuration(200);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 2.5f, startScaleX);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 2.5f, startScaleY);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 1.0f, 0.0f);
                AnimatorSet set = new AnimatorSet();
                set.setInterpolator(new AccelerateInterpolator());
                set.playTogether(animatorX, animatorY, alpha);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        resetView();
                        if (null != onEnd) {
                            onEnd.run();
                        }
                    }
                });
                set.setStartDelay(300);
                set.start();
            }
        });
        set.start();
    }

    /**
     * Animates both axes from the current scale to the given whole-number scale over 300 ms, then
     * runs onEnd.
     */
    private void animateScaleTo(int scale, final Runnable onEnd) {
        float fromX = view.getScaleX();
        float fromY = view.getScaleY();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", fromX, scale);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", fromY, scale);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        set.setDuration(300);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != onEnd) {
                    onEnd.run();
                }
            }
        });
    }
}
