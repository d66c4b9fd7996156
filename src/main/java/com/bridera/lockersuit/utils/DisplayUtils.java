package com.bridera.lockersuit.utils;

import android.content.Context;
import android.graphics.Rect;

/**
 * The name the pages use for CommonUtils' screen sizes.
 */
public class DisplayUtils extends CommonUtils {

    /**
     * The whole screen, from (0, 0) to its width and height in pixels.
     */
    public static Rect getScreenBounds(Context context) {
        // Right and bottom are exclusive, e.g. Rect(0, 0, 1080, 1920) for a 1080 by 1920 screen.
        return new Rect(0, 0, getScreenWidth(context), getScreenHeight(context));
    }
}
