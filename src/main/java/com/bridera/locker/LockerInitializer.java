/*
 * Resolves configuration strings from the app's manifest meta-data and falls back to a built-in
 * default table. setContext must be called before getConfig. getConfig looks up ApplicationInfo
 * once and caches it for later calls. A key that is missing from the meta-data or empty there gets
 * its default, and an unknown key gets null.
 */
package com.bridera.locker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class LockerInitializer {

    private static Context appContext;
    private static ApplicationInfo appInfo;
    /**
     * Some defaults are the literal text "null", which callers receive as a string rather than as
     * null.
     */
    private static Map<String, String> defaults = new HashMap<String, String>();

    static {
        defaults.put("softversion", "1");
        defaults.put("pre_lib_path", null);
        defaults.put("login_host_url", "sync.example");
        defaults.put("su_cmd", "su");
        defaults.put("CON_BUILD", "1");
        defaults.put("CON_HOST_URL", "http://config.example");
        defaults.put("CON_LC", "null");
        defaults.put("platform", "default");
        defaults.put("pversion", "1");
        defaults.put("cversion", "0");
        defaults.put("hotfix", "0");
        defaults.put("auto_report", "false");

        // The default data-file name depends on whether the SDK level is 21 or higher.
        if (Build.VERSION.SDK_INT >= 21)
            defaults.put("athena_name", "athena_v4_2_16.dat");
        else
            defaults.put("athena_name", "athena_v4_2.dat");

        defaults.put("pkgkey", "null");
    }

    public static String getConfig(String key) {

        // If appContext is still null, the exception is caught and printed and appInfo stays null.
        // Defaults are then used, and the lookup is tried again on the next call.
        if (appInfo == null) {
            try {
                appInfo = appContext.getPackageManager()
                        .getApplicationInfo(
                                appContext.getPackageName(),
                                PackageManager.GET_META_DATA);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        String value = null;
        try {
            if (appInfo != null) {
                // metaData is null when the manifest declares none. The catch below then leaves
                // value null, so the default applies.
                Object obj = appInfo.metaData.get(key);

                if (obj != null)
                    value = String.valueOf(obj);
            }
        } catch (Exception e) {
        }

        if (value == null || value.length() <= 0) {
            value = defaults.get(key);
        }

        return value;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static Context getContext() {
        return appContext;
    }
}
