/*
 * Touch listener that lets the user drag the locker page vertically and dismisses it past a
 * threshold. onTouch records raw down and last positions and shows a pressed background on the
 * target view. It feeds per-move vertical deltas to onDrag and calls onRelease on up or cancel.
 * Subclasses override onDrag, onRelease, shouldDismiss, isAtRest, animateOut and reset to change
 * the gesture. By default the scrolled view is MainPageManager's main view, and the target view
 * only gets the background and the scale and fade feedback.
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

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.mainpage.MainPageManager;
import com.bridera.lockersuit.utils.CommonUtils;

public class SwipeDismissListener implements View.OnTouchListener {

	public interface DismissCallback {
		void onDismissed(View view);
	}

	/**
	 * Raw screen coordinates at ACTION_DOWN. lastX and lastY are updated after every event, so dY
	 * is a per-event delta.
	 */
	protected int downX;
	protected int downY;
	protected int lastY;
	protected int lastX;
	protected View targetView;
	protected Context context;
	protected DismissCallback callback;
	protected View contentView;
	protected int type;

	public SwipeDismissListener(Context ctx, DismissCallback callback, View target, int triggerMethod) {
		this.context = ctx;
		this.callback = callback;
		targetView = target;
		type = triggerMethod;
	}

	protected void reset() {
		targetView.setScaleX(1f);
		targetView.setScaleY(1f);
		targetView.setAlpha(1f);
	}

	public View getContentView() {
		// Cached on first use. A null result is looked up again on the next call.
		if (contentView == null) {
			contentView = MainPageManager.getInstance().getMainView();
		}
		return contentView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			if (view.getParent() != null) {
				// Keeps scrolling parents from taking over the gesture until the finger lifts or
				// the gesture is cancelled.
				view.getParent().requestDisallowInterceptTouchEvent(true);
			}

			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();

			downX = lastX;
			downY = lastY;

			targetView.setBackgroundDrawable(context.getResources().getDrawable(R2.Drawable2.shape_btn_press_bg));

			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// Cancel is treated like a release, so a half-dragged page still settles or dismisses.
			onRelease(view);
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			if (view.getParent() != null) {
				view.getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// For example, with lastY at 500 and the finger now at 520, dY is 20.
			int dY = (int) event.getRawY() - lastY;
			onDrag(event.getRawX(), event.getRawY(), dY);
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		}
		default:
			return true;
		}
		return true;
	}

	protected void onDrag(float rawX, float rawY, int dY) {

		// Subtracting dY makes the content follow the finger. A 20 px downward move lowers scrollY
		// by 20, and a negative scrollY shows the page shifted down.
		getContentView().scrollTo(0, getContentView().getScrollY() - dY);
	}

	protected void onRelease(final View view) {
		if (shouldDismiss()) {
			AnimatorSet animationSet = new AnimatorSet();
			// Scrolls the page by its own height and fades it out over 200 ms. Alpha is restored
			// to 1 before the callback, but the scroll position is left as is.
			ObjectAnimator translateY = ObjectAnimator
					.ofInt(getContentView(), "scrollY", getContentView().getScrollY(), getContentView().getHeight());
			ObjectAnimator alpha = ObjectAnimator.ofFloat(getContentView(), "alpha", 1f, 0f);
			animationSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					contentView.setAlpha(1f);
					if (callback != null) {
						callback.onDismissed(view);
					}
				}
			});
			animationSet.setDuration(200);
			animationSet.playTogether(translateY, alpha);
			animationSet.start();
		} else {
			// Otherwise the page bounces back to 0 over 300 ms. At the same time the target pulses
			// if the drag stayed within 5 dp, and is reset at once if it did not.
			ObjectAnimator translateY = ObjectAnimator.ofInt(getContentView(), "scrollY", getContentView().getScrollY(), 0);
			translateY.setInterpolator(new BounceInterpolator());
			translateY.setDuration(300);
			translateY.start();
			if (isAtRest()) {
				animateOut(new Runnable() {
					@Override
					public void run() {
						targetView.setBackgroundDrawable(null);
					}
				});
			} else {
				reset();
				targetView.setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * Grows to 1.5x and fades out over 300 ms, then reset() restores scale and alpha to 1.
	 */
	protected void animateOut(final Runnable endAction) {
		ObjectAnimator animX2 = ObjectAnimator.ofFloat(targetView, "scaleX", targetView.getScaleX(), 1.5f);
		ObjectAnimator animY2 = ObjectAnimator.ofFloat(targetView, "scaleY", targetView.getScaleY(), 1.5f);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animX2, animY2, alpha);
		animatorSet.setDuration(300);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				reset();
				if (endAction != null) {
					endAction.run();
				}
			}
		});
		animatorSet.start();
	}

	protected boolean shouldDismiss() {
		// Either direction counts. For example, a 1600 px tall page must be scrolled more than 400
		// px; the integer division rounds the quarter down.
		return Math.abs(getContentView().getScrollY()) > getContentView().getHeight() / 4;
	}

	protected boolean isAtRest() {
		// A drag of at most 5 dp in either direction counts as a tap.
		return Math.abs(getContentView().getScrollY()) <= CommonUtils.dpToPx(context, 5);
	}

}
