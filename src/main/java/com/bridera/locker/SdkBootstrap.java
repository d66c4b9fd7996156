package com.bridera.locker;

import android.content.Context;

import com.zalvovik.ad.util.UtilTools;

/**
 * Sets up the ad networks of a process: the Baidu ads go on only when enabled and ids are given,
 * and the ad adapters load with this context unless a host context was set.
 */
public class SdkBootstrap {

    public static void initWithChannel(Context context, String channelId, boolean enabled, String[] baiduIds) {
        // Off when ids are null or empty, whatever enabled says.
        BaiduConfig.enabled = enabled && baiduIds != null && baiduIds.length > 0;
        // A context set earlier stays; this call never replaces it.
        if (UtilTools.hostContext == null) {
            UtilTools.hostContext = context;
        }
    }
}
