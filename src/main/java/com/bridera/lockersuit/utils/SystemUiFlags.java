package com.bridera.lockersuit.utils;

import android.view.View;

/**
 * System UI visibility flags of the lock screen.
 */
public class SystemUiFlags {
    /**
     * Content is laid out under the status and navigation bars, which stay visible.
     */
    public static int getLayoutFlags() {
        // LAYOUT_STABLE keeps the content insets fixed when the bars later hide or show.
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    }

    /**
     * Both bars are hidden and come back only for a moment when the user swipes from an edge.
     */
    public static int getFullscreenFlags() {
        // In sticky immersive mode a swipe shows the bars briefly without clearing these flags.
        return getLayoutFlags() | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * Same as getFullscreenFlags().
     */
    public static int getFlags() {
        return getFullscreenFlags();
    }
}
