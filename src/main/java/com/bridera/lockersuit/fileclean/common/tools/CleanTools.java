package com.bridera.lockersuit.fileclean.common.tools;

import android.content.pm.PackageManager;

import com.bridera.lockersuit.GlobalConfig;

public class CleanTools {

    /**
     * Asks the system to trim every app's cache, which is what cleaning the system cache group
     * means; systems that refuse the call leave the caches as they are.
     */
    public static void prepare() {
        try {
            PackageManager pm = GlobalConfig.getContext().getPackageManager();
            // The call is not in the public SDK, so it is found by name. Long.MAX_VALUE asks to
            // free as much as possible, and the null observer wants no callback.
            Class<?> observer = Class.forName("android.content.pm.IPackageDataObserver");
            pm.getClass().getMethod("freeStorageAndNotify", long.class, observer).invoke(pm, Long.MAX_VALUE, null);
        } catch (Throwable t) {
        }
    }
}
