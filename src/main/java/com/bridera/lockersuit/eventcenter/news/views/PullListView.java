package com.bridera.lockersuit.eventcenter.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the news page; the SwipeRefreshLayout around it turns a pull at its top into a
 * refresh.
 */
public class PullListView extends ListView {

    /**
     * Only the inflation constructor exists, so this view comes from layout XML and cannot be
     * built from a Context alone.
     */
    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
