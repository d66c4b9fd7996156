/*
 * A vertical layout whose top child, sticky_header, holds an ad and can be dragged between a
 * minimum height and its maximum while the content below stays in place. onInterceptTouchEvent
 * claims vertical drags, and onTouchEvent resizes the header as the finger moves. On release, the
 * header animates to full height or to zero, which clamps to the minimum, on a background thread
 * that posts each step to the UI thread. headerState records whether the header is at its minimum.
 * The nested AdContentView reads that through adStateChecker, so the ad can only be swiped away
 * while the header is not collapsed. bindHeader must run before views are added or heights are
 * set.
 */
package com.bridera.lockersuit.ui.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.bridera.lockersuit.R2;

public class NotificationStickyLayout extends LinearLayout {
    private Context context;
    private LinearLayout stickyHeader;
    private int lastY = 0;
    /**
     * Limits for setHeaderHeight. The minimum comes from a dimension, and resetHeader sets it to
     * 0. The maximum comes from the measured height or from an ad's height.
     */
    private int minHeaderHeight;
    private int maxHeaderHeight;
    /**
     * Current header height in px. It changes only when the header's layout params are updated.
     */
    private int currentHeaderHeight;
    /**
     * 1 means the header is above its minimum, and 2 means it is at its minimum. Only
     * setHeaderHeight and onTouchEvent change it.
     */
    private int headerState = 1;
    private int downY = 0;
    private int touchSlop;
    /**
     * Set by onDestroy. Animation threads check it before each step and stop.
     */
    private boolean isDestroyed = false;
    private LayoutInflater inflater;
    private AdContentView adContent;
    private AdContentView.AdRemoveListener adRemoveListener;
    private AdContentView.AdStateChecker adStateChecker;
    private GiveUpTouchListener giveUpListener;

    public NotificationStickyLayout(Context paramContext) {
        super(paramContext);
        init(paramContext);
    }

    public NotificationStickyLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }

    @TargetApi(11)
    public NotificationStickyLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext);
    }

    public void setAdRemove(AdContentView.AdRemoveListener adRemoveListener) {
        this.adRemoveListener = adRemoveListener;
    }

    private void init(Context paramContext) {
        context = paramContext;
        minHeaderHeight = ((int) paramContext.getResources().getDimension(R2.Dimen.header_view_min_height));
        inflater = LayoutInflater.from(paramContext);
        // Sliding the ad is allowed only while the header is not collapsed. When canSlide returns
        // true, AdContentView takes all events without swiping.
        adStateChecker = new AdContentView.AdStateChecker() {
            public boolean canSlide() {
                if (headerState == 2)
                    return true;
                else
                    return false;
            }
        };
    }

    @Override
    public void onWindowFocusChanged(boolean paramBoolean) {
        super.onWindowFocusChanged(paramBoolean);
    }

    public void addAdView(View view) {
        // Reloaded because resetHeader may have set the minimum to 0.
        minHeaderHeight = (int) context.getResources().getDimension(R2.Dimen.header_view_min_height);
        // Replaces any current ad, so the header holds at most one AdContentView.
        stickyHeader.removeAllViews();

        adContent = ((AdContentView) inflater.inflate(R2.Layout.item_ad_content, null));
        adContent.setAdRemove(adRemoveListener);
        adContent.setAdState(adStateChecker);

        ((LinearLayout) adContent.findViewById(R2.Id.ad_content)).addView(view, new LinearLayout.LayoutParams(-1, -2));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        stickyHeader.addView(adContent, params);

        stickyHeader.requestLayout();
    }

    public void bindHeader() {
        stickyHeader = ((LinearLayout) findViewById(R2.Id.sticky_header));
        // The header's measured height when this is called. Before the first layout pass that is
        // zero, until setHeaderHeight(..., true) or setOriginalHeaderHeight sets the maximum.
        maxHeaderHeight = this.stickyHeader.getMeasuredHeight();
        currentHeaderHeight = maxHeaderHeight;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(GiveUpTouchListener l) {
        giveUpListener = l;
    }

    /**
     * The offset f is measured from the down point, not from the previous event, so slow drags
     * build up until they cross a threshold.
     */
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        // With an empty header, every touch goes to the children. When the header is not bound,
        // hasChildViews is true, so tracking goes on.
        if (!hasChildViews()) {
            return false;
        }
        int f;
        int i = (int) paramMotionEvent.getY();
        boolean bool = false;
        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downY = i;
                this.lastY = i;
                break;
            case MotionEvent.ACTION_MOVE:
                f = i - this.downY;
                // Inside the header, more than 100 px of vertical travel is needed. If the ad is
                // swiped open, nothing is intercepted, so the horizontal swipe keeps its events.
                // For example, a touch down at 50 that moves to 170, with the header at 300, gives
                // f 120 and is intercepted.
                if (i <= getHeaderHeight()) {
                    if (Math.abs(f) > 100) {
                        if ((this.adContent != null) && this.adContent.isScrolledOpen()) {
                            break;
                        }
                        bool = true;
                        break;
                    }
                    break;
                }
                // Below the header, an upward drag of at least the touch slop is claimed while the
                // header is expanded, so it can collapse.
                if ((this.headerState == 1) && (f <= -this.touchSlop)) {
                    bool = true;
                    break;
                }

                // A downward drag of at least the touch slop is claimed only when the listener
                // reports that the list is at its top, so the header can grow.
                if ((this.giveUpListener != null) && (this.giveUpListener.shouldGiveUp(paramMotionEvent)) &&
                        (f >= this.touchSlop)) {
                    bool = true;
                }
            default:
                break;
        }
        return bool;
    }

    /**
     * Reached only after the drag was intercepted. Returning true keeps the rest of the gesture
     * coming here.
     */
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        int i = (int) paramMotionEvent.getY();
        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                int j = this.currentHeaderHeight;
                int k = 0;
                // Snaps by half of the maximum. With a maximum of 400, a height of 210 animates to
                // 400 and a height of 200 animates to 0, which setHeaderHeight clamps to the
                // minimum.
                if (j > 0.5D * this.maxHeaderHeight) {
                    k = this.maxHeaderHeight;
                    headerState = 1;
                } else {
                    headerState = 2;
                }
                animateHeader(this.currentHeaderHeight, k, 500L);
                break;
            case MotionEvent.ACTION_MOVE:
                // Applies only the change since the previous event. setHeaderHeight then clamps
                // and stores the result.
                this.currentHeaderHeight = (i- this.lastY+ this.currentHeaderHeight);
                setHeaderHeight(this.currentHeaderHeight);
                break;
            default:
                break;
        }
        // Updated on every event, so the next MOVE applies only its own change.
        this.lastY = i;
        return true;
    }

    public void animateHeader(int startHeight, int endHeight, long duration) {
        animateHeaderHeight(startHeight, endHeight, duration, false);
    }

    /**
     * 30 steps per second plus one. A duration of 500 ms gives 16 steps of (end - start) / 16
     * each. Step i targets start + stepHeight * i, and the last step is exactly the end height, so
     * rounding cannot leave a gap. The steps are posted 3 ms apart.
     */
    public void animateHeaderHeight(final int startHeight, final int endHeight, final long duration, final boolean modifyOriginalHeaderHeight) {
        //计算出执行整个动画的执行次数(按一秒钟执行30次的标准,计算出来的。)
        final int steps = (int) (duration / 1000.0F * 30.0F) + 1;
        //计算每次应该变化的高度
        final float stepHeight = (float) (endHeight - startHeight) / steps;
        // A new thread is started on every call. Only onDestroy stops it.
        new Thread("Thread#smoothSetHeaderHeight") {
            public void run() {
                for (int i = 0; i < steps; i++) {
                    if (isDestroyed) {
                        return;
                    }
                    int stepTarget;
                    // The last step is set to the exact end height.
                    if (i == steps - 1) {
                        stepTarget = endHeight;
                    } else {
                        stepTarget = (int) (startHeight + stepHeight * i);
                    }
                    //只能在主线程改UI,所以通过主线程的post方法。
                    post(new Runnable() {
                        public void run() {
                            setHeaderHeight(stepTarget);
                        }
                    });

                    try {
                        sleep(3L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Updates the maximum only after every step has been posted, so the steps are
                // still clamped to the old maximum.
                if (modifyOriginalHeaderHeight) {
                    setOriginalHeaderHeight(endHeight);
                }
            }
        }.start();
    }

    public void setOriginalHeaderHeight(int originalHeaderHeight) {
        this.maxHeaderHeight = originalHeaderHeight;
    }

    /**
     * When the flag is set, the maximum is changed first, so the new height is clamped against the
     * new maximum.
     */
    public void setHeaderHeight(int height, boolean modifyOriginalHeaderHeight) {
        if (modifyOriginalHeaderHeight) {
            setOriginalHeaderHeight(height);
        }
        setHeaderHeight(height);
    }

    /**
     * Heights are clamped to [minHeaderHeight, maxHeaderHeight], with the minimum winning if the
     * range is empty. State 2 is set exactly when the result equals the minimum.
     */
    public void setHeaderHeight(int height) {
        if (height <= this.minHeaderHeight)
            height = this.minHeaderHeight;
        else if (height > this.maxHeaderHeight)
            height = this.maxHeaderHeight;
        if (height == this.minHeaderHeight)
            headerState = 2;
        else
            headerState = 1;
        // Until bindHeader has run and the header has layout params, only headerState changes, and
        // currentHeaderHeight stays the same.
        if ((this.stickyHeader != null) && (this.stickyHeader.getLayoutParams() != null)) {
            this.stickyHeader.getLayoutParams().height = height;
            this.stickyHeader.requestLayout();
            this.currentHeaderHeight = height;
        }
    }

    /**
     * The minimum is set to 0 before setHeaderHeight(0, true), so the maximum, the height and the
     * minimum all become 0 and the state becomes collapsed.
     */
    public void resetHeader() {
        minHeaderHeight = 0;
        stickyHeader.removeAllViews();
        setHeaderHeight(0, true);
        requestLayout();
    }

    public int getHeaderHeight() {
        return this.currentHeaderHeight;
    }

    /**
     * Also true when the header is not bound, so touch handling and list clearing are not blocked
     * before bindHeader.
     */
    public boolean hasChildViews() {
        return (this.stickyHeader == null) || (this.stickyHeader.getChildCount() > 0);
    }

    public interface GiveUpTouchListener {
        boolean shouldGiveUp(MotionEvent paramMotionEvent);
    }

    /**
     * Stops running header animations at their next step. It does not block the caller.
     */
    public void onDestroy() {
        isDestroyed = true;
    }
}
