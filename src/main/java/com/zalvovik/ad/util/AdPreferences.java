package com.zalvovik.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad classes' own preferences file.
 */
public class AdPreferences {
    private static AdPreferences instance;
    private final SharedPreferences preferences;

    private AdPreferences(Context context) {
        // The application context is kept, so the singleton never holds an activity; contexts
        // passed on later calls are ignored.
        preferences = context.getApplicationContext().getSharedPreferences("ad_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AdPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AdPreferences(context);
        }
        return instance;
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
