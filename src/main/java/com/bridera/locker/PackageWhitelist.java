/*
 * Static checks that keep packages from being treated as killable: a configurable white list,
 * home-screen apps, the live wallpaper, the phone shared user id, and services bound by the
 * wallpaper permission. The launcher list is cached after its first successful lookup, while the
 * wallpaper and permission checks query the system on every call. The lookups answer false when
 * the system call fails.
 */
package com.bridera.locker;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.process.PackageUtils;
import com.bridera.lockersuit.utils.PackageFilter;

import java.lang.reflect.Method;
import java.util.List;

public class PackageWhitelist {
	/**
	 * Null until loadDefaultWhiteList() runs or a caller assigns it; while it is null or empty,
	 * nothing is white-listed. KillableProcessFilter compares its entries with shared user ids.
	 */
	public static String[] whiteList;
	private static List<ResolveInfo> launcherActivities;
	private static Object lock = new Object();

	private static final String[] phoneUids = { "android.uid.phone" }; // 电话进程共享UID

	private static final String[] wallpaperPermissions = { "android.permission.BIND_WALLPAPER" }; // 壁纸权限

	/**
	 * The home-screen activities, looked up once, on the first call; null if the lookup failed.
	 */
	static List<ResolveInfo> getLauncherActivities() {
		synchronized (lock) {
			// A failed query leaves the cache null, so the next call tries again.
			if (launcherActivities == null) {
				try {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					launcherActivities = GlobalConfig.getContext().getPackageManager().queryIntentActivities(intent, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return launcherActivities;
		}
	}

	public static boolean isLauncher(String packageName) {
		List<ResolveInfo> launcherActivities = getLauncherActivities();
		if (launcherActivities != null) {
			synchronized (launcherActivities) {
				for (ResolveInfo resolveInfo : launcherActivities) {
					if (resolveInfo != null) {
						if (resolveInfo.activityInfo.packageName.equals(packageName)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * The packages that are never killed when the host gives no white list of its own.
	 */
	public static void loadDefaultWhiteList() {
		whiteList = PackageFilter.defaultPackageList.toArray(new String[0]);
	}

	public static boolean inWhiteList(String packageName) {
		if (whiteList != null && whiteList.length > 0) {
			for (String white : whiteList) {
				if (packageName != null && packageName.equals(white)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isWallpaper(String packageName) {
		try {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(GlobalConfig.getContext());

			// getWallpaperInfo is looked up by reflection; any failure, including a missing
			// method, counts as not the wallpaper.
			Method getWallpaperInfo = wallpaperManager.getClass().getMethod("getWallpaperInfo");

			Object wallpaperInfo = getWallpaperInfo.invoke(wallpaperManager);

			// Only a live wallpaper has a WallpaperInfo; with a static wallpaper the call returns
			// null and no package matches.
			if (wallpaperInfo != null && wallpaperInfo instanceof WallpaperInfo) {
				String wallpaper = ((WallpaperInfo) wallpaperInfo).getPackageName();
				if (wallpaper != null && wallpaper.equals(packageName)) {
					return true;
				}
			}
		} catch (Throwable e) {
			return false;
		}
		return false;
	}

	public static boolean isPhoneUid(String packageName) {
		if (packageName != null) {
			for (String uid : phoneUids) {
				if (packageName.equals(uid)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Holds the class lock while it queries the package manager, so concurrent callers run one at
	 * a time. Returns true when any declared service requires a permission listed in
	 * wallpaperPermissions.
	 */
	public synchronized static boolean hasWallpaperPermission(String packageName) {
		PackageInfo pInfo = null;
		try {
			PackageManager pm = GlobalConfig.getContext().getPackageManager();
			pInfo = PackageUtils.getPackageInfo(pm, packageName, PackageManager.GET_SERVICES);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (pInfo != null && pInfo.services != null) {
			for (ServiceInfo service : pInfo.services) {
				for (String p : wallpaperPermissions) {
					if (service.permission != null && service.permission.equals(p)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isAllowed(int uid, int flag) {
		// Example: uid -1 with flag 3 is allowed, while uid -1 with flag 2 is not; any uid of 0 or
		// more is allowed whatever the flag.
		if (uid >= 0 || (flag > 2)) {
			return true;
		}
		return false;
	}

}
