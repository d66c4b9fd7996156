/*
 * Builds and starts view animations on request: alpha fades, a rotation and a slide, property
 * animators inflated from resources, a right-edge slide in and out for a tip view, and a combined
 * scale-and-fade that posts a Message when it ends. One shared instance is created on first
 * request and holds no state, so calls can come in any order. Each method either returns an
 * Animation for the caller to start or starts one on the given view at once.
 */
package com.bridera.lockersuit.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.bridera.lockersuit.R;

public class AnimationHelper {

	private final static String TAG = AnimationHelper.class.getSimpleName();
	private static AnimationHelper instance;

	private AnimationHelper() {
	}

	/**
	 * Creates the single instance on the first call; every later call returns that same object.
	 */
	public static AnimationHelper getInstance() {
		if (instance == null) {
			instance = new AnimationHelper();
		}
		return instance;
	}

	/**
	 * Returns an unstarted 350 ms alpha animation, which the caller must start on a view. The
	 * callback, if non-null, runs when the animation ends, so follow-up work such as hiding the
	 * view waits for the fade to finish.
	 */
	public Animation createFadeAnimation(float fromAlpha, float toAlpha,
			final Runnable callback) {
		Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(350);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (callback != null) {
					callback.run();
				}
			}
		});
		return animation;
		
	}

	public void startRotateAnimation(Context context, View view) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.change_ring_rotate);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		// Replaces whatever interpolator the resource defines, so the rotation turns at a constant
		// speed.
		animation.setInterpolator(linearInterpolator);
		view.startAnimation(animation);
	}

	public void clearAnimation(View view) {
		view.clearAnimation();
	}

	public void clearViewAnimation(View view) {
		view.clearAnimation();
	}

	public void startSlideAnimation(View view) {
		// Runs for 300 ms at a constant rate and starts at once, replacing any view animation
		// already running on that view.
		ProgressAnimation animation = new ProgressAnimation(80);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animation.setInterpolator(linearInterpolator);
		animation.setDuration(300);
		view.startAnimation(animation);
	}

	public void playAnimatorWithListener(Context context, View view,
			int animId, Animator.AnimatorListener animatorListener) {
		// The resource must inflate to a single ObjectAnimator, otherwise the cast throws
		// ClassCastException. The listener is attached before start() so it also receives the
		// start event.
		ObjectAnimator resetAnim = (ObjectAnimator) AnimatorInflater
				.loadAnimator(context, animId);
		resetAnim.addListener(animatorListener);
		resetAnim.setTarget(view);
		resetAnim.start();
	}

	public void playAnimator(Context context, View view, int animId) {
		ObjectAnimator resetAnim = (ObjectAnimator) AnimatorInflater
				.loadAnimator(context, animId);
		// The view set here becomes the animator's target, whatever target the resource names.
		resetAnim.setTarget(view);
		resetAnim.start();
	}

	public void showTipAnimation(View view, Context context) {
		int screenWidth = DeviceUtils.getScreenWidth(context);
		// getWidth() is 0 until the view has been laid out, and then the slide ends at
		// screenWidth, leaving the view just off the right edge.
		int measuredWidth = view.getWidth();
		DeviceUtils.log(TAG, "startTipShowAnim: " + screenWidth);
		DeviceUtils
				.log(TAG, "startTipShowAnim width: " + measuredWidth);
		DeviceUtils.log(TAG,
				"startTipShowAnim X: " + view.getTranslationX());
		DeviceUtils.log(TAG, "startTipShowAnim X: " + view.getX());
		// Parks the view just past the right edge before it becomes visible, so it does not appear
		// at its old position first.
		view.setX(screenWidth);

		view.setVisibility(View.VISIBLE);
		
		
		// Slides the view until its right edge meets the screen's right edge over one second; e.g.
		// a 1080 px screen and a 300 px view move X from 1080 to 780.
		ObjectAnimator animator = ObjectAnimator
				.ofFloat(view, "X",
						screenWidth,
						screenWidth - measuredWidth);
		animator.setDuration(1000);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animator.setInterpolator(linearInterpolator);

		animator.start();
		view.setVisibility(View.VISIBLE);
		
		
	}

	public void hideTipAnimation(View view, Context context) {
		int screenWidth = DeviceUtils.getScreenWidth(context);
		int measuredWidth = view.getWidth();
		DeviceUtils.log(TAG, "startTipQuitAnim: " + screenWidth);
		DeviceUtils.log(TAG, "startTipQuitAnim width: " + measuredWidth);
		DeviceUtils.log(TAG, "startTipQuitAnim X: " + view.getTranslationX());
		// Reverse of the show slide, e.g. X from 780 to 1080; the view stays VISIBLE but lies off
		// screen once the animator ends.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "X", screenWidth - measuredWidth, screenWidth);
		animator.setDuration(1000);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		animator.setInterpolator(linearInterpolator);

		animator.start();
		view.setVisibility(View.VISIBLE);
	}
	
	public void playScaleFadeAnimation(Context context, View view, final Message message) {
		int waveSize = (int)context.getResources().getDimension(R.dimen.big_growth_ball_view_height);
		int baseSize = (int)context.getResources().getDimension(R.dimen.water_wave_view_height);
		// integer division: the scale ratio is truncated to a whole number
		float ratio = waveSize / baseSize;
		// Both axes grow about the view's centre; e.g. sizes of 300 and 120 px give 2.5, which
		// becomes 2 here.
		ScaleAnimation animation1 = new ScaleAnimation(1f, ratio, 1f, ratio, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation animation2 = new AlphaAnimation(1f, 0f);
        // true makes the children share the set's interpolator, so the linear interpolator below
        // drives both the scale and the fade, and both last 1000 ms.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);
        animationSet.setDuration(1000);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animationSet.setInterpolator(linearInterpolator);
        
        animationSet.setAnimationListener(new Animation.AnimationListener(){
            public void onAnimationEnd(Animation animation){
                // The message must already have a target Handler; it is delivered once, when the
                // scale and fade finish.
                message.sendToTarget();
            }

			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}

			@Override
			public void onAnimationStart(Animation arg0) {
				
			}});
        
        view.startAnimation(animationSet);
	}
}
