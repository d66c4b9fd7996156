/*
 * A non-cancelable loading dialog with no title and a transparent window, whose image spins
 * continuously while the dialog is shown. The constructor inflates the content, onCreate attaches
 * it and finds the image, and show starts the spin each time the dialog goes from hidden to shown;
 * show and dismiss return early when the dialog is already in the target state.
 */
package com.bridera.lockersuit.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.bridera.lockersuit.R2;

/**
 * 加载中的 loading_icon_animation_dlg
 */
public class LoadingDialog extends Dialog {
    private ImageView loadingImage;
    private View contentView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Inflated with no parent because it becomes the dialog's content in onCreate.
        contentView = LayoutInflater.from(context).inflate(R2.Layout.common_loading_dlg_layout, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog closes neither on outside touches nor on back; only dismiss() closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(contentView);
        loadingImage = (ImageView) contentView.findViewById(R2.Id.loading_image);
    }

    @Override
    public void show() {
        try {
            if (!isShowing()) {
                super.show();
                // This runs after super.show() because onCreate, which assigns loadingImage, runs
                // during the first show.
                loadingImage.startAnimation(createRotateAnimation(1000));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

    private RotateAnimation createRotateAnimation(long duration) {
        // Rotates about the image's own center, with a linear interpolator and infinite repeat,
        // giving a steady one-turn-per-duration spin (1000 ms from show).
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(duration);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        return rotateAnimation;
    }

}
