/*
 * A TextView that draws its own text with a separate Paint, instead of using the normal TextView
 * drawing. Its height is the pixel height of the text's first one or two glyphs plus 2 dp, and
 * compound padding at the top and bottom is zero. setupPaint works out that glyph height and must
 * run again with real text to change it. onMeasure keeps the measured width and onDraw places the
 * baseline at the glyph height, so the text sits flush with the top.
 */
package com.bridera.lockersuit.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bridera.lockersuit.utils.CommonUtils;
import com.bridera.lockersuit.utils.SdkVersion;

public class NSTextView extends TextView{

    private Context context;
    private Paint textPaint;
    private int textColor;
    /**
     * Height of the measured glyph bounds. It is both the baseline used in onDraw and the base of
     * the measured height.
     */
    private int textHeight;

    public NSTextView(Context context) {
        this(context, null);
    }

    public NSTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NSTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        // The colour is read from the attribute set, with white when it is absent
        // or when there are no attributes.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
            this.textColor = a.getColor(0, Color.WHITE);
            a.recycle();
        } else {
            this.textColor = Color.WHITE;
        }

        setupPaint(null);
    }

    /**
     * Builds a new paint each call, using the colour captured at construction, so a later
     * setTextColor does not affect this paint. Text size is applied later, in onMeasure and
     * onDraw.
     */
    public void setupPaint(String text){
        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        Typeface tf = getTypeface();
        // On SDK 16 and lower, a non-null typeface is replaced by the bundled thin font. A null
        // typeface stays null, which means the paint's default.
        if(tf != null && SdkVersion.getSdkInt() <= 16) {
            // Older platforms draw with the bundled thin font
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
        }
        textPaint.setTypeface(tf);
        textPaint.setColor(textColor);

        // A separate paint used only to measure. It gets the current text size so the bounds match
        // what is drawn.
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG
                | TextPaint.SUBPIXEL_TEXT_FLAG);
        paint.setTypeface(tf);

        Rect rect = new Rect();

        paint.setTextSize(getTextSize());
        // Bounds cover at most the first two characters; empty text measures "99".
        String measured = text == null || text.length() == 0 ? "99" : text;
        // Only the first two characters are measured. For "12:45" the bounds are those of "12",
        // and null or empty text falls back to "99", as happens when the constructor calls this
        // method.
        paint.getTextBounds(measured, 0, Math.min(2, measured.length()), rect);
        textHeight = rect.height();
    }

    @Override
    public int getCompoundPaddingTop() {
        return 0;
    }

    @Override
    public int getCompoundPaddingBottom() {
        return 0;
    }

    /**
     * The width comes from the normal TextView measurement. The height is replaced with the glyph
     * height plus 2 dp, so any padding from the layout is not included.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        textPaint.setTextSize(getTextSize());
        setMeasuredDimension(getMeasuredWidth(), textHeight + CommonUtils.dpToPx(getContext(), 2));
    }

    /**
     * Does not call the parent class, so only this text is drawn, at x 0, with the baseline at
     * textHeight.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setTextSize(getTextSize());
        canvas.drawText(getText().toString(), 0, textHeight, textPaint);
    }
}
