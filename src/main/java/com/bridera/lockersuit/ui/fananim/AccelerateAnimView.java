package com.bridera.lockersuit.ui.fananim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The fan of the manual clean page: it spins while the apps are killed, reports the progress of
 * the leaves it draws in, and slows to a stop at the end.
 */
public class AccelerateAnimView extends ImageView {
    private ObjectAnimator rotation;

    public interface ProgressListener {
        void onProgress(float percent);
    }

    public interface EndListener {
        void onEnd();
    }

    public AccelerateAnimView(Context context) {
        this(context, null);
    }

    public AccelerateAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotation() {
        rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        // One turn every half second. It is linear, so the speed stays even across repeats.
        rotation.setDuration(500);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.start();
    }

    /**
     * Draws the leaves in over two seconds, telling the listener how far it has got.
     */
    public void bindAndAddLeaves(final ProgressListener listener) {
        // Goes from 0 to 1 over two seconds, so percent is a fraction; for example, 0.5 after one
        // second.
        ValueAnimator leaves = ValueAnimator.ofFloat(0f, 1f);
        leaves.setDuration(2000);
        leaves.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onProgress((Float) animation.getAnimatedValue());
            }
        });
        leaves.start();
    }

    /**
     * Stops the spin with a last slowing turn, then tells the listener.
     */
    public void start(final EndListener listener) {
        if (rotation != null) {
            // Cancel leaves the view at its current angle, so the last turn starts there without a
            // jump.
            rotation.cancel();
        }
        // One more full turn from the current angle, slowing down; for example, from 120 to 480
        // degrees.
        ObjectAnimator stop = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() + 360f);
        stop.setDuration(800);
        stop.setInterpolator(new DecelerateInterpolator());
        stop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also reached if the stop animation is cancelled, since cancel still ends the
                // animator.
                listener.onEnd();
            }
        });
        stop.start();
    }
}
