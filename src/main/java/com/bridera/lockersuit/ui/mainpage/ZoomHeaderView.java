package com.bridera.lockersuit.ui.mainpage;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextClock;

/**
 * Header of the event center's list: the time, and under it the date line.
 */
public class ZoomHeaderView extends LinearLayout {
    private final TextClock dateView;

    public ZoomHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextClock timeView = new TextClock(context);
        // The size is in sp, so it scales with the system font setting.
        timeView.setTextSize(48);
        addView(timeView);
        dateView = new TextClock(context);
        // The same pattern is used for both clock modes, e.g. Mon, Jul 3, so the date line ignores
        // the 12/24 hour setting.
        dateView.setFormat12Hour("EEE, MMM d");
        dateView.setFormat24Hour("EEE, MMM d");
        addView(dateView);
    }

    public void setDBViewVisibility(boolean visible) {
        // GONE frees the line's space, so the time sits alone.
        dateView.setVisibility(visible ? VISIBLE : GONE);
    }
}
