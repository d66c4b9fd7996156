package com.bridera.lockersuit.utils;

import android.content.Context;

/**
 * The width that the pages' native ads are made at: the screen's, for the weather page (its rank)
 * and for the boost result page alike.
 */
public class AdConfigUtils {
    public static int getAdRank(Context context) {
        return CommonUtils.getScreenWidth(context);
    }

    public static int getAdConfig(Context context) {
        return getAdRank(context);
    }
}
