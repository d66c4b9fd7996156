package com.bridera.lockerexternal;

import android.content.Context;
import android.content.Intent;

/**
 * What a host calls to start the locker and open its pages. Like GlobalConfigBridge it names the
 * locker's classes only as strings, so a host builds without them.
 */
public class LockerStarter {

	/**
	 * Kinds of host; a host names its kind in a string resource HOST_TYPE, else it is DEFAULT.
	 */
	public static class HostType {
		public static final int DEFAULT = 0;
		public static final int CLEANER = 1;
	}

	private static final String BG_SERVICE = "com.bridera.lockersuit.background.LockerBGService";
	private static LockerStarter instance;

	public static synchronized LockerStarter getInstance() {
		if (instance == null) {
			instance = new LockerStarter();
		}
		return instance;
	}

	/**
	 * Runs in the process that hosts the background service; GlobalConfig builds the ad units
	 * itself, so none are handed on.
	 */
	public void init(Context context) {
		GlobalConfigBridge.getInstance().init(context, null, null);
	}

	public static void openSettingPage(Context context) {
		startBackground(context, "com.bridera.lockersuit.bg.START_SETTINGS");
	}

	public static void openPreviewPage(Context context) {
		startBackground(context, "com.bridera.lockersuit.bg.START_PREVIEW");
	}

	private static void startBackground(Context context, String action) {
		Intent intent = new Intent(action);
		// The service is resolved in the calling context's own package, so that package must
		// declare it in its manifest.
		intent.setClassName(context, BG_SERVICE);
		context.startService(intent);
	}

	/**
	 * A HOST_TYPE value that is not a number counts as DEFAULT.
	 */
	public static int getHostType(Context context) {
		// getIdentifier gives 0 when the host has no such resource, which means DEFAULT.
		int resId = context.getResources().getIdentifier("HOST_TYPE", "string", context.getPackageName());
		if (resId != 0) {
			try {
				// Surrounding spaces are trimmed, so " 1 " counts as CLEANER.
				return Integer.parseInt(context.getResources().getString(resId).trim());
			} catch (NumberFormatException e) {
			}
		}
		return HostType.DEFAULT;
	}
}
