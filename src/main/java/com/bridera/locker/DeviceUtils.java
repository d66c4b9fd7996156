package com.bridera.locker;

import android.content.Context;

import java.util.Locale;

/**
 * The language and country of the locale that the context's resources use.
 */
public class DeviceUtils {

    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return getLocale(context).getCountry();
    }

    private static Locale getLocale(Context context) {
        // The configuration's locale rather than Locale.getDefault, so it follows the resources of
        // the given context.
        return context.getResources().getConfiguration().locale;
    }
}
