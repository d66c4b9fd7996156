/*
 * Drives a WaterWaveView with two endless animations combined in one AnimationSet: a one-second
 * linear shift of the wave phase and a five-second amplitude swing that reverses each cycle. Each
 * frame writes a ratio into the view and invalidates it, so the view redraws from those values.
 * The set is built and started in the constructor. start turns the wave display on and restarts
 * the set, and stop cancels the set and hides the wave.
 */
package com.bridera.lockersuit.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimator {

    private WaterWaveView waveView;
    private AnimationSet animationSet;

    public WaveAnimator(WaterWaveView waveView) {
        this.waveView = waveView;
        initAnimations();
    }

    public void start() {
        waveView.setShowWave(true);
        if (null != animationSet && null != waveView) {
            waveView.startAnimation(animationSet);
        }
    }

    private void initAnimations() {
        // Shift ratio 1 and amplitude 0.05 are the end values the two animations interpolate
        // towards.
        buildAnimationSet(1f, 0.5f, 0.05f);
    }

    private void buildAnimationSet(float waveShiftRatio, float waterLevelRatio, float amplitudeRatio) {
        List<Animation> animations = new ArrayList<Animation>();
        WaveShiftAnimation waveShiftAnim = new WaveShiftAnimation(waveShiftRatio);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setRepeatCount(Animation.INFINITE);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        AmplitudeAnimation amplitudeAnim = new AmplitudeAnimation(amplitudeRatio);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setRepeatCount(Animation.INFINITE);
        amplitudeAnim.setRepeatMode(Animation.REVERSE);
        amplitudeAnim.setInterpolator(new DecelerateInterpolator());
        // false lets each animation keep its own interpolator instead of sharing the set's.
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(waveShiftAnim);
        animationSet.addAnimation(amplitudeAnim);
        // The animation already runs on the view at construction, before start turns the wave
        // display on.
        waveView.startAnimation(animationSet);
    }

    public void stop() {
        if (animationSet != null) {
            animationSet.cancel();
        }
        waveView.setShowWave(false);
    }

    private class AmplitudeAnimation extends Animation {

        private float endAmplitude;
        private float startAmplitude = 0.0001f;

        public AmplitudeAnimation(float endAmplitude) {
            this.endAmplitude = endAmplitude;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            // Linear blend from 0.0001 to endAmplitude. With an end of 0.05 and an interpolated
            // time of 0.5, the ratio is 0.0001 + 0.0499 * 0.5 = 0.02505. REVERSE repeat mode then
            // runs time back down, so the amplitude rises and falls.
            float finalAmplitude = startAmplitude + (endAmplitude - startAmplitude) * interpolatedTime;
            waveView.setAmplitudeRatio(finalAmplitude);
            waveView.invalidate();
        }
    }

    private class WaveShiftAnimation extends Animation {
        private float ratio;

        public WaveShiftAnimation(float ratio) {
            this.ratio = ratio;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            // The shift climbs linearly from 0 to ratio each second and restarts at 0 on every
            // repeat.
            waveView.setWaveShiftRatio(ratio * interpolatedTime);
            waveView.invalidate();
        }
    }
}
