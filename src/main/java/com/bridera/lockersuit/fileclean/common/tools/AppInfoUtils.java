package com.bridera.lockersuit.fileclean.common.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;

import java.util.HashMap;
import java.util.Map;

public class AppInfoUtils {

    /**
     * Installed applications by package name.
     */
    public static Map<String, ApplicationInfo> getInstalledApps() {
        Map<String, ApplicationInfo> apps = new HashMap<String, ApplicationInfo>();
        // Flags 0 asks for no extra data. The map is keyed by package name, so a name seen twice
        // keeps its last entry.
        for (ApplicationInfo info : GlobalConfig.getContext().getPackageManager().getInstalledApplications(0)) {
            apps.put(info.packageName, info);
        }
        return apps;
    }

    /**
     * What a result of the given rule type (type2 of t1) holds.
     */
    public static String getDescription(int type) {
        Context context = GlobalConfig.getContext();
        // Any other value, including 0 or a negative one, reads as other.
        switch (type) {
            case 1:
                return context.getString(R.string.junk_type_cache);
            case 2:
                return context.getString(R.string.junk_type_temp);
            case 3:
                return context.getString(R.string.junk_type_log);
            default:
                return context.getString(R.string.junk_type_other);
        }
    }

    /**
     * The title of a group; the special groups have their own, a package group keeps its name.
     */
    public static String getDisplayName(String groupName) {
        Context context = GlobalConfig.getContext();
        // Only these two keys are translated. Any other name, null included, is returned as it is.
        if ("$$SYSTEM_CACHE".equals(groupName)) {
            return context.getString(R.string.junk_group_system_cache);
        } else if ("$$APK".equals(groupName)) {
            return context.getString(R.string.junk_group_apk);
        }
        return groupName;
    }
}
