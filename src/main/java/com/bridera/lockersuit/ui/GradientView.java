/*
 * Paints a vertical gradient from three stacked drawables, the first drawn on top. startAnimation
 * switches to state 2 and fades the top layer out and then the middle one, leaving only the last
 * gradient, and runs a callback at the end; reset returns to state 1 with only the first layer
 * visible. State decides both which drawable getCurrrentDrawable hands out and whether a dark
 * overlay is drawn.
 */
package com.bridera.lockersuit.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

//从上至下的渐变背景，可通过动画切换到最后一组颜色
public class GradientView extends View {

    /**
     * Each array holds five top-to-bottom colour stops; the drawables are built from the first,
     * second and fourth.
     */
    private int colorsOne[] = new int[]{0xFF0E1A30, 0xFF182C4F, 0xFF143063, 0xFF16346A, 0xFF183870};
    private int colorsTwo[] = new int[]{0xFF2B1E53, 0xFF332153, 0xFF4B2855, 0xFF6C3157, 0xFF92415E};
    private int colorsThree[] = new int[]{0xFF1D467B, 0xFF1D497E, 0xFF1D497E, 0xFF1D497E, 0xFF36A1CB};
    private int colorsFour[] = new int[]{0xFF2071D6, 0xFF28ACD7, 0xFF3DB5DC, 0xFF5AC1E0, 0xFF85D2E3};
    private GradientDrawable grads[];
    
    /**
     * 1 shows the first gradient, 2 the last with a dark overlay; startAnimation sets 2 and reset
     * sets 1.
     */
    private int state = 1;
    private Runnable onFinish;

    private Context context;

    public GradientView(Context context) {
        this(context, null);
    }

    public GradientView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GradientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        grads = new GradientDrawable[]{new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsOne),
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsTwo),
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsFour)};
        this.context = context;
    }

    /**
     * Maps 0..1 to 0..255, truncating: 0.5 → 127.
     */
    private int alphaFromFraction(float fraction) {
        return (int) (255 * fraction);
    }

    public Drawable getCurrrentDrawable(){
        Drawable cur;
        if (state == 2) {
            cur = grads[grads.length - 1];
        }else {
            cur = grads[0];
        }
        cur.setBounds(0, 0, getWidth(), getHeight());
        return cur;
    }
    private void startFadeAnimation() {
        // The value runs from 2 down to 0, and its integer part picks the pair: layer 2 - fInt - 1
        // fades with the fraction while layer 2 - fInt under it stays opaque. At 1.5 layer 0 has
        // alpha 127 over opaque layer 1; at 0.5 layer 1 has 127 over opaque layer 2. The start
        // value 2 is treated as fInt 1, fraction 1, keeping the index in range.
        final float fMax = (float) (grads.length - 1);
        ValueAnimator animator = ValueAnimator.ofFloat(fMax, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fValue = ((Float) animation.getAnimatedValue()).floatValue();
                int fInt = (int) fValue;
                if (fValue == fMax) {
                    fInt = (int) (fValue - 1.0f); 
                }

                fValue -= fInt;
                int alpha = alphaFromFraction(fValue);
                if (alpha < 0) {
                    alpha = 0;
                }

                grads[(int) fMax - fInt-1].setAlpha(alpha);
                grads[(int) (fMax - fInt)].setAlpha(255);
 
                invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Leaves the last layer opaque and redraws before the callback runs.
                grads[grads.length - 1].setAlpha(255);
                invalidate();
                if (onFinish != null) {
                    onFinish.run();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                grads[0].setAlpha(255);
            }
            
        });
        animator.setDuration(2000);
        animator.start();
        animator.setStartDelay(1000);
    }

    public void startAnimation(Runnable onFinish) {
        this.onFinish = onFinish;
        state = 2;
        startFadeAnimation();
    }

    public void reset() {
        state = 1; 
        // Only the first layer stays opaque; the rest are hidden until an animation raises them.
        for (int i=0; i<grads.length; i++) {
            if (i == 0) {
                grads[i].setAlpha(255);
            }else {
                grads[i].setAlpha(0);
            }
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn from last to first, so the first gradient lands on top and fading it reveals the
        // next; corner radii are cleared on every pass.
        for (int i = grads.length - 1; i >= 0; i--) {
            GradientDrawable grad = grads[i];
            grad.setBounds(0, 0, getWidth(), getHeight());
            grad.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            grad.draw(canvas);
        }
        if (state == 2) {
            // In state 2 a translucent black layer darkens the gradients.
            canvas.drawColor(0x33000000);
        }
        super.onDraw(canvas);
    }

}
