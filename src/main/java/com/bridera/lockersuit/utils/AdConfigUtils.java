package com.bridera.lockersuit.utils;

import android.content.Context;

/**
 * The screen's width, which the pages' native ads are made at, for the weather page (its rank)
 * and for the boost result page alike, and which the zoom of a swiped button is measured by.
 */
public class AdConfigUtils {
    public static int getScreenWidth(Context context) {
        return CommonUtils.getScreenWidth(context);
    }

    public static int getAdRank(Context context) {
        return getScreenWidth(context);
    }

    public static int getAdConfig(Context context) {
        // All three return the same width in pixels, e.g. 1080 on a screen 1080 pixels wide.
        return getAdRank(context);
    }
}
