/*
 * An ImageView that switches, while animating, to a charging indicator: a bitmap centred in the
 * view, surrounded by four arcs that light up one at a time. startAnim begins a main-thread
 * Handler loop that redraws once per second and advances frameIndex through 0 to 4. In each frame,
 * onDraw picks how many arcs use the active colour. stopAnim ends the loop and redraws, so the
 * normal ImageView content comes back.
 */
package com.bridera.lockersuit.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bridera.lockersuit.utils.CommonUtils;

public class ChargingInfoAnimView extends ImageView {
    private Bitmap centerBitmap;
    /**
     * Colour of lit arcs, and the paint used when drawing the centre bitmap. The dim colour is
     * white with partial alpha, for arcs that are not lit yet.
     */
    private int activeColor = Color.parseColor("#8bc34a");
    private int dimColor = Color.parseColor("#66FFFFFF");

    Paint activePaint = new Paint();
    Paint dimPaint = new Paint();
    /**
     * Reused on every frame instead of allocating a rectangle in onDraw.
     */
    final RectF arcRect = new RectF();

    private int strokeWidth;
    /**
     * Half of the stroke width, used as the left and top inset so the stroke is not clipped at
     * those edges. A 1.5 dp stroke at density 2 is 3 px, which gives an inset of 1.
     */
    private int strokeInset;

    /**
     * Turns on anti-aliasing and bitmap filtering for everything drawn on the canvas during an
     * animated frame.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Self-rescheduling loop that keeps running while animating is true. Clearing the flag or
     * removing the message ends it.
     */
    private Handler animHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FLUSH_ANIM:
                    if (animating) {
                        // Pending messages are dropped first, so calling startAnim twice does not
                        // create two loops that tick twice as fast.
                        removeMessages(MSG_FLUSH_ANIM);
                        invalidate();
                        sendEmptyMessageDelayed(MSG_FLUSH_ANIM, 1000);
                        // Frame cycles 1, 2, 3, 4, 0, 1 and so on. invalidate only schedules a
                        // redraw on this thread, so that redraw draws the updated index.
                        frameIndex = ++frameIndex % 5;
                    }
                    break;
            }
        }
    };
    private int frameIndex;
    private static final int MSG_FLUSH_ANIM = 100;
    /**
     * Chooses between the animated drawing and the plain ImageView drawing in onDraw.
     */
    private boolean animating;

    public ChargingInfoAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokeWidth = CommonUtils.dpToPx(context, 1.5f);
        strokeInset = strokeWidth / 2;

        activePaint.setStrokeWidth(strokeWidth);
        activePaint.setStyle(Paint.Style.STROKE);
        activePaint.setAntiAlias(true);
        activePaint.setColor(activeColor);
        activePaint.setFlags(Paint.FILTER_BITMAP_FLAG);

        dimPaint.setStrokeWidth(strokeWidth);
        dimPaint.setStyle(Paint.Style.STROKE);
        dimPaint.setAntiAlias(true);
        dimPaint.setColor(dimColor);
        dimPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * setAnimCenterBitmap must be called before this method, because the animated onDraw reads the
     * bitmap's size without a null check.
     */
    public void startAnim() {
        animating = true;
        frameIndex = 0;
        animHandler.sendEmptyMessage(MSG_FLUSH_ANIM);
    }

    /**
     * The invalidate call redraws once with animating false, so the plain image replaces the last
     * arc frame.
     */
    public void stopAnim() {
        frameIndex = 0;
        animating = false;
        animHandler.removeMessages(MSG_FLUSH_ANIM);
        invalidate();
    }

    public void setAnimCenterBitmap(Bitmap bitmap) {
        centerBitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When not animating, the ImageView draws normally and the arcs and centre bitmap are not
        // drawn.
        if (!animating) {
            super.onDraw(canvas);
        } else {
            arcRect.left = strokeInset;
            arcRect.top = strokeInset;
            // Right and bottom are pulled in by a full stroke width, while left and top are pulled
            // in by half of one.
            arcRect.right = getWidth() - strokeInset * 2;
            arcRect.bottom = getHeight() - strokeInset * 2;

            canvas.setDrawFilter(drawFilter);

            // Centred within the same reduced area. With width 100, inset 1 and a bitmap 40 px
            // wide, x is (98 - 40) / 2 = 29.
            canvas.drawBitmap(centerBitmap, (getWidth() - strokeInset * 2 - centerBitmap.getWidth()) / 2,
                    (getHeight() - strokeInset * 2 - centerBitmap.getHeight()) / 2, activePaint);

            // Each arc sweeps 83 degrees from starts 90 degrees apart, leaving 7 degree gaps. The
            // first starts at -87, just past the top, because zero degrees is the 3 o'clock
            // position and angles go clockwise. Frame n lights the first n arcs.
            switch (frameIndex) {

                case 0:
                    canvas.drawArc(arcRect, -87, 83, false, dimPaint);
                    canvas.drawArc(arcRect, 3, 83, false, dimPaint);
                    canvas.drawArc(arcRect, 93, 83, false, dimPaint);
                    canvas.drawArc(arcRect, 183, 83, false, dimPaint);
                    break;

                case 1:
                    canvas.drawArc(arcRect, -87, 83, false, activePaint);
                    canvas.drawArc(arcRect, 3, 83, false, dimPaint);
                    canvas.drawArc(arcRect, 93, 83, false, dimPaint);
                    canvas.drawArc(arcRect, 183, 83, false, dimPaint);
                    break;
                case 2:
                    canvas.drawArc(arcRect, -87, 83, false, activePaint);
                    canvas.drawArc(arcRect, 3, 83, false, activePaint);
                    canvas.drawArc(arcRect, 93, 83, false, dimPaint);
                    canvas.drawArc(arcRect, 183, 83, false, dimPaint);
                    break;
                case 3:
                    canvas.drawArc(arcRect, -87, 83, false, activePaint);
                    canvas.drawArc(arcRect, 3, 83, false, activePaint);
                    canvas.drawArc(arcRect, 93, 83, false, activePaint);
                    canvas.drawArc(arcRect, 183, 83, false, dimPaint);
                    break;
                case 4:
                    canvas.drawArc(arcRect, -87, 83, false, activePaint);
                    canvas.drawArc(arcRect, 3, 83, false, activePaint);
                    canvas.drawArc(arcRect, 93, 83, false, activePaint);
                    canvas.drawArc(arcRect, 183, 83, false, activePaint);
                    break;
            }
        }
    }
}
