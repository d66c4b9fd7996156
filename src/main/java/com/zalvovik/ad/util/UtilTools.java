package com.zalvovik.ad.util;

import android.content.Context;

/**
 * The host context the ad adapters load with; GlobalConfig.setHostContext sets it.
 */
public class UtilTools {
    /**
     * Static and public so tests can set it directly. It stays null until something sets it.
     */
    public static Context hostContext;

    public static Context getContext() {
        return hostContext;
    }
}
