/*
 * Lazily creates and keeps one DateUtils built from the application context, so the caller's own
 * context is not retained.
 */
package com.bridera.locker;

import android.content.Context;

public class WeatherManagerProvider {
    private static WeatherManager2 instance;
    public static WeatherManager2 getInstance(Context context){
        if(null == instance){
            instance = new DateUtils(context.getApplicationContext());
        }
        return instance;
    }
}
