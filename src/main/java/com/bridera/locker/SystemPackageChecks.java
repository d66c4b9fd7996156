/*
 * Static yes/no checks used by ProcessFilterImpl, each about one package name or shared uid. A
 * failed lookup leads to false. The shared uids of home-screen apps are cached in a static array
 * the first time it can be built.
 */
package com.bridera.locker;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.process.PackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static checks for system-critical packages.
 */
public class SystemPackageChecks {
    /**
     * Guards the one-time build of baseAppUids.
     */
    private static Object lock = new Object();
    /**
     * Stays null while PackageWhitelist has no launcher list, so a later call tries again. Once it
     * has been built, even as an empty array, it is never rebuilt.
     */
    private static String[] baseAppUids;

    /**
     * The same home-screen check as PackageWhitelist.isLauncher, which holds the looked-up list.
     */
    public static boolean isLauncherPackage(String packageName) {
        return PackageWhitelist.isLauncher(packageName);
    }

    /**
     * A null uid never matches. The shared uids of the home-screen apps in PackageWhitelist's list
     * are read once, on the first call.
     */
    public static boolean isLauncherBaseApp(String uid) {
        // The launcher list is fetched on every call, but it is only used while the cache is still
        // empty.
        synchronized (lock) {
            List<ResolveInfo> launcherActivities = PackageWhitelist.getLauncherActivities();
            if (baseAppUids == null && launcherActivities != null) {
                List<String> uids = new ArrayList<String>();
                PackageManager pm = GlobalConfig.getContext().getPackageManager();
                for (ResolveInfo resolveInfo : launcherActivities) {
                    try {
                        // A home-screen app whose lookup fails, or that has no shared uid, is
                        // skipped, and the others are still collected.
                        String sharedUid = PackageUtils.getPackageInfo(pm, resolveInfo.activityInfo.packageName, 0).sharedUserId;
                        if (sharedUid != null) {
                            uids.add(sharedUid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                baseAppUids = uids.toArray(new String[0]);
            }
        }
        if (baseAppUids == null || baseAppUids.length <= 0) {
            return false;
        }
        for (String baseUid : baseAppUids) {
            if (uid != null && uid.equals(baseUid)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isWallpaperPackage(String pkg) {
        try {
            WallpaperManager wManager = WallpaperManager.getInstance(GlobalConfig.getContext());
            // Called through reflection, and any Throwable gives false. getWallpaperInfo returns
            // null when no live wallpaper is set, so in that case no package matches.
            Object obj = wManager.getClass().getMethod("getWallpaperInfo").invoke(wManager);
            if (obj != null && obj instanceof WallpaperInfo) {
                WallpaperInfo wInfo = (WallpaperInfo) obj;
                String wPkg = wInfo.getPackageName();
                if (wPkg != null && wPkg.equals(pkg)) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Holds a single entry, so only processes running under the phone shared uid match.
     */
    private final static String[] phoneUids = {"android.uid.phone"};

    public static boolean isSuperSystemKeyProcess(String uid) {
        if (uid != null) {
            for (String phoneUid : phoneUids) {
                if (uid.equals(phoneUid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A service that requires this permission is a live-wallpaper service.
     */
    private final static String[] wallpaperPermissions = {"android.permission.BIND_WALLPAPER"};

    /**
     * True if any service declared by the package requires BIND_WALLPAPER. This includes packages
     * whose wallpaper is not currently in use. A failed lookup gives false.
     */
    public synchronized static boolean hasServicePermission(String pkg) {
        PackageInfo info = null;
        try {
            info = PackageUtils.getPackageInfo(GlobalConfig.getContext().getPackageManager(), pkg, PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (info != null && info.services != null) {
            for (ServiceInfo serviceInfo : info.services) {
                for (String permission : wallpaperPermissions) {
                    if (serviceInfo.permission != null && serviceInfo.permission.equals(permission)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
