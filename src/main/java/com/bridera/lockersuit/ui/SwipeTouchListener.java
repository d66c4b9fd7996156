/*
 * Touch listener that moves a target view with vertical drags and, on release, either animates it
 * away and reports a dismiss or bounces it back. onTouch records raw positions, onDrag scrolls the
 * target by each move's y delta, and onRelease chooses between the two outcomes using
 * shouldDismiss and isAtOrigin. The pressed background and the scale and alpha effects apply to
 * the view given to the constructor, while scrolling applies to the target view found lazily by
 * getTargetView. Subclasses change the gesture by overriding onDrag, onRelease, shouldDismiss,
 * isAtOrigin, resetView and fadeOutThen.
 */
package com.bridera.lockersuit.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.DeviceUtils;

/**
 * Touch listener that drags the target view vertically and dismisses it once it
 * has been pulled far enough.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    protected Context context;
    /**
     * lastX/lastY hold the raw position of the previous event and downX/downY the position at
     * ACTION_DOWN. Raw screen coordinates are used so the deltas do not shift while the target
     * scrolls.
     */
    protected int lastX;
    protected int lastY;
    protected int downX;
    protected int downY;
    protected SwipeDismissCallback listener;
    protected View view;
    protected int position;
    protected View anchorView;
    protected View targetView;

    public SwipeTouchListener(Context context, SwipeDismissCallback listener, View view, int position, View anchorView) {
        this.context = context;
        this.view = view;
        this.position = position;
        this.listener = listener;
        this.anchorView = anchorView;
    }

    protected void resetView() {
        view.setScaleX(1);
        view.setScaleY(1);
        view.setAlpha(1);
    }

    /**
     * The result is cached after the first lookup. LockerManager's main view is preferred, and the
     * parent walk from anchorView runs only when that view is null.
     */
    public View getTargetView() {
        if (null == targetView) {
            targetView = LockerManager.getInstance().getMainView();
        }
        if (null == targetView) {
            targetView = findTargetView();
        }
        return targetView;
    }

    /**
     * Walks up from anchorView and returns the first LockerManagerView ancestor, or the topmost
     * View if there is none. anchorView itself is returned only when it has no View parent.
     */
    private View findTargetView() {
        View view = anchorView;
        while (true) {
            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
                if (view instanceof LockerManagerView) {
                    return view;
                }
            } else {
                return view;
            }
        }
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Stops parents such as scrolling containers from taking over the gesture; this is
                // released again on up or cancel.
                if (null != v.getParent()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downX = lastX;
                downY = lastY;
                // Shows the pressed background; each release path later clears it.
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.locker_shape_btn_press_bg));
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Cancel is handled like up, so an interrupted gesture still dismisses or springs
                // back.
                onRelease(v);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                if (null != v.getParent()) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The delta is from the previous event, not from the down point: lastY 400 and a
                // raw y of 430 give an offset of 30.
                int offset = (int) event.getRawY() - lastY;
                onDrag(event.getRawX(), event.getRawY(), offset);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
            }
            break;
        }
        return true;
    }

    protected void onDrag(float rawX, float rawY, int offsetY) {

        // scrollTo moves content opposite to the scroll value, so subtracting offsetY makes the
        // content follow the finger. Dragging down 30 px from scrollY 0 gives scrollY -30, which
        // draws the view 30 px lower.
        getTargetView().scrollTo(0, getTargetView().getScrollY() - offsetY);
    }

    protected void onRelease(final View v) {
        if (shouldDismiss()) {
            AnimatorSet set = new AnimatorSet();
            int origin = getTargetView().getScrollY();
            // Scroll runs to the full height while alpha runs to 0 over 200 ms. Alpha is set back
            // to 1 at the end, and then the listener receives the touched view.
            ObjectAnimator animator = ObjectAnimator.ofInt(getTargetView(), "scrollY", origin, getTargetView().getHeight());
            ObjectAnimator alpha = ObjectAnimator.ofFloat(getTargetView(), "alpha", 1.0f, 0.0f);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    targetView.setAlpha(1);
                    if (null != listener) {
                        listener.onDismiss(v);
                    }
                }
            });
            set.setDuration(200);
            set.playTogether(animator, alpha);
            set.start();
        } else {
            int origin = getTargetView().getScrollY();
            // Springs back to scroll 0 with a bounce over 300 ms. A release within 5 dp of the
            // origin, which amounts to a tap, clears the background after the scale-up fade;
            // otherwise it is cleared at once.
            ObjectAnimator animator = ObjectAnimator.ofInt(getTargetView(), "scrollY", origin, 0);
            animator.setInterpolator(new BounceInterpolator());
            animator.setDuration(300);
            animator.start();
            if (isAtOrigin()) {
                fadeOutThen(new Runnable() {
                    @Override
                    public void run() {
                        view.setBackgroundDrawable(null);
                    }
                });
            } else {
                resetView();
                view.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Grows the view from its current scale to 1.5 while fading it to 0 over 300 ms; resetView
     * then restores scale and alpha before onEnd runs.
     */
    protected void fadeOutThen(final Runnable onEnd) {
        float fromX = view.getScaleX();
        float fromY = view.getScaleY();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", fromX, 1.5f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", fromY, 1.5f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY, alpha);
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetView();
                if (null != onEnd) {
                    onEnd.run();
                }
            }
        });
        set.start();
    }

    protected boolean shouldDismiss() {
        // The threshold is more than a quarter of the target height in either direction, using
        // integer division: a height of 1600 needs |scrollY| > 400.
        boolean result = Math.abs(getTargetView().getScrollY()) > getTargetView().getHeight() / 4;
        return result;
    }

    protected boolean isAtOrigin() {
        // Within 5 dp of unscrolled counts as the origin, converted to pixels for the screen
        // density.
        int offset = DeviceUtils.dpToPx(context, 5);
        return Math.abs(getTargetView().getScrollY()) <= offset;
    }

    /**
     * The callback interface used by {@link SwipeTouchListener} to inform its client that a
     * swipe has completed.
     */
    public interface SwipeDismissCallback {
        /**
         * Called when the swipe on the given view has completed.
         */
        void onDismiss(View targetView);
    }
}
