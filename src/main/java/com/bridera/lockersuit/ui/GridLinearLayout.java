package com.bridera.lockersuit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lays app icons out in rows of a fixed number of columns; collapsed, only the first row shows.
 */
public class GridLinearLayout extends LinearLayout {
    private static final int COLUMNS = 5;
    private boolean expanded = true;

    public GridLinearLayout(Context context) {
        this(context, null);
    }

    public GridLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public int getColumnNumber() {
        return COLUMNS;
    }

    public void addItem(View item) {
        // The last row is reused until it holds COLUMNS items; the next item then starts a new
        // row.
        LinearLayout row = getChildCount() > 0 ? (LinearLayout) getChildAt(getChildCount() - 1) : null;
        if (row == null || row.getChildCount() == COLUMNS) {
            row = new LinearLayout(getContext());
            // The first row always shows. Rows added while collapsed stay hidden until expand.
            row.setVisibility(expanded || getChildCount() == 0 ? VISIBLE : GONE);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Zero width with weight 1 shares the row equally, so with five columns each item takes a
        // fifth.
        row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void expand() {
        expanded = true;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    public void collapse() {
        expanded = false;
        // Starts at 1 so the first row stays shown.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }
}
