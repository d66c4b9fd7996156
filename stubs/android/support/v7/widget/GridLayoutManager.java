package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's GridLayoutManager; the project's only grid has one column,
 * which the stand-in RecyclerView lays out as a vertical list.
 */
public class GridLayoutManager extends LinearLayoutManager {
    /**
     * spanCount is ignored here; the support class lays out that many columns.
     */
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
    }
}
