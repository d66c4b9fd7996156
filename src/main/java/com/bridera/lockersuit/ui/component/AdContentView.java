/*
 * A horizontally swipeable row that hosts an ad and removes it when it is dragged far enough left.
 * Touches are tracked in onInterceptTouchEvent, which drags the content with scrollBy and, on
 * release, starts a Scroller animation either back to zero or off the left edge. computeScroll
 * steps that animation once per frame and, after a removal slide has finished, fires
 * AdRemoveListener exactly once. AdStateChecker is asked before each event; while it reports that
 * sliding is possible, or while an animation is still running, the row takes every event without
 * tracking the swipe.
 */
package com.bridera.lockersuit.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bridera.lockersuit.R2;

public class AdContentView extends LinearLayout {
    /**
     * X positions from the current gesture: downX is where it started and lastX is the previous
     * event, so MOVE applies only the change since the last event.
     */
    private int downX;
    private int lastX;
    /**
     * Sum of absolute horizontal steps in the gesture. A return trip still counts, so 40 px left
     * and 40 px back gives 80.
     */
    private int totalMoveX;
    private Scroller scroller;
    /**
     * Set when a removal slide starts. Cleared just before the listener is called, so one slide
     * gives one callback.
     */
    private boolean removeRequested = false;
    /**
     * Extra distance the removal slide travels beyond the view width. Math.abs keeps it positive
     * even if the dimension is negative.
     */
    private int deleteButtonWidth;
    private AdRemoveListener adRemoveListener;
    /**
     * Required before any touch reaches this view, because onInterceptTouchEvent calls canSlide
     * without a null check.
     */
    private AdStateChecker adStateChecker;

    public AdContentView(Context paramContext) {
        super(paramContext);
        init(paramContext);
    }

    public AdContentView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }

    public AdContentView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext);
    }

    private void init(Context paramContext) {
        scroller = new Scroller(paramContext);
        deleteButtonWidth = Math.abs((int) paramContext.getResources().getDimension(R2.Dimen.item_del_btn_width));
    }

    public void setAdRemove(AdRemoveListener mAdRemove) {
        this.adRemoveListener = mAdRemove;
    }

    public void setAdState(AdStateChecker mAdState) {
        this.adStateChecker = mAdState;
    }

    // Swiping left past half of the width slides the ad out and removes it; otherwise it springs back.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        // Starts as true, so during an animation or while canSlide is true every event is
        // intercepted and nothing is tracked.
        boolean bool = true;
        if (this.scroller.isFinished() && !this.adStateChecker.canSlide()) {
            int i = (int) paramMotionEvent.getX();
            switch (paramMotionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.lastX = i;
                    this.downX = i;
                    this.totalMoveX = 0;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The release point is compared with the down point. With width 1000 and downX
                    // 800, releasing at 299 gives -501 and removes the ad, while releasing at 300
                    // gives -500 and springs back.
                    if ((int) paramMotionEvent.getX() - this.downX < -getWidth() / 2) {
                        scrollToDelete();
                    } else {
                        scrollBack();
                    }
                    // Below 60 px of total movement the gesture counts as a tap, so the parent
                    // class's usual intercept decision is returned and children keep the click.
                    // Otherwise true is returned and the swipe is consumed.
                    if (this.totalMoveX < 60) {
                        bool = super.onInterceptTouchEvent(paramMotionEvent);
                    }
                    return bool;
                case MotionEvent.ACTION_MOVE: {
                    int k = i - this.lastX;
                    this.totalMoveX += Math.abs(k);
                    // Content follows the finger only while the finger is left of the down point,
                    // so a rightward drag never scrolls past zero.
                    if (i < this.downX) {
                        scrollBy(-k, 0);
                        postInvalidate();
                    }
                    this.lastX = ((int) paramMotionEvent.getX());
                    break;
                }
                default:
                    break;
            }
            bool = super.onInterceptTouchEvent(paramMotionEvent);
        }
        return bool;
    }

    private void scrollToDelete() {
        // Distance from the current scroll to a full width plus the delete button, and the
        // duration in ms is the same number. With width 1000, scrollX 200 and button 80, it slides
        // 880 px over 880 ms and ends at scrollX 1080.
        int i = getWidth() - getScrollX() + this.deleteButtonWidth;
        this.scroller.startScroll(getScrollX(), 0, i, 0, Math.abs(i));
        postInvalidate();
        this.removeRequested = true;
    }

    private void scrollBack() {
        this.scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, Math.abs(getScrollX()));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing. When there is no active animation, nothing is moved.
        if (!this.scroller.computeScrollOffset())
            return;
        scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
        postInvalidate();
        // The removal callback waits until the Scroller has finished and a removal was requested.
        // A springback alone never reports removal.
        if ((!this.scroller.isFinished()) || (this.adRemoveListener == null) || (!this.removeRequested))
            return;
        this.removeRequested = false;
        this.adRemoveListener.onAdRemoved();
    }

    public boolean isScrolledOpen() {
        // More than 100 px of left scroll counts as open. The sticky header uses this to leave
        // vertical gestures alone while the ad is being swiped.
        return getScrollX() > 100;
    }


    /**
     * Returning true stops this row from swiping and makes it intercept every event.
     */
    public static abstract interface AdStateChecker {
        public abstract boolean canSlide();
    }


    public static abstract interface AdRemoveListener {
        public abstract void onAdRemoved();
    }
}
