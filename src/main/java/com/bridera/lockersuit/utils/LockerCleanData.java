package com.bridera.lockersuit.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the boost pages last cleaned: the time of the last clean and, under each package name, the
 * time that package was last killed.
 */
public class LockerCleanData {
    private static LockerCleanData instance;
    private final SharedPreferences prefs;

    private LockerCleanData(Context context) {
        prefs = context.getSharedPreferences("locker_clean_data", Context.MODE_PRIVATE);
    }

    public static synchronized LockerCleanData getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds the activity or
            // service passed in; later callers' contexts are ignored.
            instance = new LockerCleanData(context.getApplicationContext());
        }
        return instance;
    }

    public long getLastCleanTime() {
        // 0 until the first clean has been recorded.
        return getLong("last_clean_time", 0L);
    }

    public void setLastCleanTime(long time) {
        putLong("last_clean_time", time);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply() writes in the background; a read right after still sees the new value from
        // memory.
        prefs.edit().putLong(key, value).apply();
    }
}
