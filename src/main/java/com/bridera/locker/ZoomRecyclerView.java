package com.bridera.locker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list (contentView) under a header view; while zoom is enabled, pulling the list down at its
 * top enlarges the header, which springs back when the finger lifts.
 */
public class ZoomRecyclerView extends LinearLayout {
    protected View contentView;
    /**
     * Kept up to date by subclasses; the header zooms only while this is 0, with the list at its
     * top.
     */
    protected int scrollOffset;
    private View zoomView;
    private boolean zoomEnabled;
    private float downY;

    public ZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new RecyclerView(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapterAndLayoutManager(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        ((RecyclerView) contentView).setLayoutManager(layoutManager);
        ((RecyclerView) contentView).setAdapter(adapter);
    }

    public void setZoomView(View zoomView) {
        if (this.zoomView != null) {
            removeView(this.zoomView);
        }
        this.zoomView = zoomView;
        // Index 0 puts the header above the list; an earlier header is removed first, so only one
        // is shown.
        addView(zoomView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (zoomEnabled && zoomView != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scrollOffset == 0) {
                // Scale grows with the pull as a share of this view's height: 300 px down in a
                // 1200 px view gives 1.25. An upward move gives 1, and max(1, height) avoids
                // dividing by zero before layout.
                float scale = 1 + Math.max(0, event.getY() - downY) / Math.max(1, getHeight());
                zoomView.setScaleX(scale);
                zoomView.setScaleY(scale);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Runs on every lift, even when nothing was zoomed.
                zoomView.animate().scaleX(1).scaleY(1).setDuration(200);
            }
        }
        // Events always go on to the children, so the list keeps scrolling while the header zooms.
        return super.dispatchTouchEvent(event);
    }
}
