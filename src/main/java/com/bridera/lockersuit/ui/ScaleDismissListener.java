/*
 * A swipe-dismiss touch listener that scales the target view with drag distance instead of
 * scrolling the page. The parent's onTouch still records the down point and routes moves and
 * releases here. On release the view is zoomed to 30x and dismissal is reported, or a barely
 * scaled view plays the out pulse, or the view shrinks and fades back. With mode 1 a white pressed
 * background is shown during the dismiss zoom, and with mode 2 a release near rest also counts as
 * a dismiss. The animating flag stops overlapping out animations, and reset() clears it.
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
import com.bridera.lockersuit.utils.CommonUtils;
import com.bridera.lockersuit.utils.DisplayUtils;

public class ScaleDismissListener extends SwipeDismissListener {

	private boolean animating;
	private int mode;
	private int minOffset;
	private int maxOffset;

	public ScaleDismissListener(Context ctx, DismissCallback callback, View targetView, int triggerMethod, int mode) {
		super(ctx, callback, targetView, triggerMethod);
		this.mode = mode;
		minOffset = CommonUtils.dpToPx(ctx, -3);
		maxOffset = CommonUtils.dpToPx(ctx, 3);
	}

	@Override
	protected void onDrag(float rawX, float rawY, int dY) {
		float moveDx = rawX - downX;
		float moveDy = rawY - downY;
		// Uses the straight-line distance from the down point, truncated to whole pixels, with
		// scale = 1 + 3 × distance / screen width. For example, a 180 px drag on a 720 px wide
		// screen gives ratio 0.25 and scale 1.75. The 2.5 dismiss threshold needs more than half
		// the screen width. dY is ignored, so the page does not scroll.
		float moveDistance = (int) Math.sqrt(moveDx * moveDx + moveDy * moveDy);
		float ratio = moveDistance / DisplayUtils.getScreenWidth(context);
		targetView.setScaleX(1 + 3 * ratio);
		targetView.setScaleY(1 + 3 * ratio);
	}

	@Override
	protected void onRelease(final View view) {
		if (shouldDismiss()) {
			if (mode == 1) {
				targetView.setBackgroundDrawable(context.getResources().getDrawable(R2.Drawable2.shape_btn_press_white));
			}
			// Zooms to 30x over 300 ms, then reports dismissal, clears the background and restores
			// scale and alpha.
			animateScaleTo(30, new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onDismissed(view);
					}
					targetView.setBackgroundDrawable(null);

					reset();
				}
			});
		} else {
			// Not dismissing and scaled no more than 1.1: the out pulse plays, then everything is
			// reset.
			if (isAtRest()) {
				animateOut(new Runnable() {
					@Override
					public void run() {
						reset();
						targetView.setBackgroundDrawable(null);

						if (isAtRest() && mode == 2 && callback != null) {
							callback.onDismissed(view);
						}
					}
				});
			} else {
				// Between 1.1 and 2.5: shrinks back to 1 while fading to transparent over 200 ms,
				// and reset() then restores alpha to 1. This branch does not set animating.
				if (!animating) {
					float currentScaleX = targetView.getScaleX();
					float currentScaleY = targetView.getScaleY();
					ObjectAnimator animX2 = ObjectAnimator.ofFloat(targetView, "scaleX", currentScaleX, 1f);
					ObjectAnimator animY2 = ObjectAnimator.ofFloat(targetView, "scaleY", currentScaleY, 1f);
					ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0.0f);
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.playTogether(animX2, animY2, alpha);
					animatorSet.setDuration(200);
					animatorSet.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							targetView.setBackgroundDrawable(null);
							reset();
						}
					});
					animatorSet.start();

				}
			}
		}
	}

	@Override
	protected boolean shouldDismiss() {
		// Only the Y scale is checked, since onDrag always sets X and Y to the same value.
		return (targetView.getScaleY() > 2.5) || (mode == 2 && isAtRest());
	}

	@Override
	protected boolean isAtRest() {
		// 1 + 3r ≤ 1.1 means the drag covered at most about 3.3% of the screen width.
		return targetView.getScaleY() <= 1.1;
	}

	@Override
	protected void reset() {
		super.reset();
		animating = false;
	}

	@Override
	protected void animateOut(final Runnable endAction) {
		// A call made while a pulse runs is ignored, and its endAction never runs.
		if (!animating) {
			animating = true;

			final float startScaleX = targetView.getScaleX();
			final float startScaleY = targetView.getScaleY();

			// First phase: grow to 2.5 over 200 ms. The second phase starts 300 ms after it ends,
			// shrinks back to the starting scale with acceleration, and keeps alpha at 1 through
			// the first half of its keyframes before fading to 0.
			ObjectAnimator tmpAnimX = ObjectAnimator.ofFloat(targetView, "scaleX", startScaleX, 2.5f);
			ObjectAnimator tmpAnimY = ObjectAnimator.ofFloat(targetView, "scaleY", startScaleY, 2.5f);
			AnimatorSet animatorSet1 = new AnimatorSet();
			animatorSet1.playTogether(tmpAnimX, tmpAnimY);
			animatorSet1.setDuration(200);
			animatorSet1.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					ObjectAnimator animX2 = ObjectAnimator.ofFloat(targetView, "scaleX", 2.5f, startScaleX);
					ObjectAnimator animY2 = ObjectAnimator.ofFloat(targetView, "scaleY", 2.5f, startScaleY);
					ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 1f, 0f);
					AnimatorSet animatorSet2 = new AnimatorSet();
					animatorSet2.setInterpolator(new AccelerateInterpolator());
					animatorSet2.playTogether(animX2, animY2, alpha);
					animatorSet2.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							reset();
							if (endAction != null) {
								endAction.run();
							}
						}
					});
					animatorSet2.setStartDelay(300);
					animatorSet2.start();
				}
			});
			animatorSet1.start();
		}
	}

	private void animateScaleTo(int scale, final Runnable endAction) {
		// The float cast of the int target makes 30 mean 30x the normal size.
		ObjectAnimator tmpAnimX = ObjectAnimator.ofFloat(targetView, "scaleX", targetView.getScaleX(), scale);
		ObjectAnimator tmpAnimY = ObjectAnimator.ofFloat(targetView, "scaleY", targetView.getScaleY(), scale);
		final AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(tmpAnimX, tmpAnimY);
		animatorSet.setDuration(300);
		animatorSet.start();
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (endAction != null) {
					endAction.run();
				}
			}
		});
	}
}
