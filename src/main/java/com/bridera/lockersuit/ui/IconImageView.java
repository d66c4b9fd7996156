package com.bridera.lockersuit.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bridera.lockersuit.R;

/**
 * A cleaned app's icon on the result page, drawn at the small result icon size.
 */
public class IconImageView extends ImageView {

    public IconImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so the view is always a square of
        // result_small_icon, whatever the drawable's size.
        int size = getResources().getDimensionPixelSize(R.dimen.result_small_icon);
        setMeasuredDimension(size, size);
    }
}
