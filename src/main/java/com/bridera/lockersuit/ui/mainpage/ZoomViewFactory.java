package com.bridera.lockersuit.ui.mainpage;

import android.content.Context;

/**
 * Builds the header of the event center's list, with or without its date line.
 */
public class ZoomViewFactory {
    public static ZoomHeaderView create(Context context, boolean dbViewVisible) {
        ZoomHeaderView view = new ZoomHeaderView(context);
        // Set before the view is returned, so callers never see the other state.
        view.setDBViewVisibility(dbViewVisible);
        return view;
    }
}
