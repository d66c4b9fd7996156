package com.bridera.lockersuit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Stops other lock screens that would cover the locker: the packages in LockerFiles' secure
 * coexist list, one a line or comma-separated, lose their background processes.
 */
public class HostileLockerPurifier {
	private static final String TAG = HostileLockerPurifier.class.getSimpleName();

	public static void purifyHostileLockers(Context context) {
		String list = LockerFiles.readSecureFile();
		if (TextUtils.isEmpty(list)) {
			return;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Splits on runs of commas and whitespace, e.g. "a.b, c.d e.f" gives three names; a
		// leading separator yields an empty first name, which is skipped below.
		for (String pkg : list.split("[,\\s]+")) {
			// This app's own package is never stopped.
			if (!TextUtils.isEmpty(pkg) && !pkg.equals(context.getPackageName())) {
				DeviceUtils.log(TAG, "purify " + pkg);
				// Only background processes are ended, and only when the kill-background-processes
				// permission is held.
				am.killBackgroundProcesses(pkg);
			}
		}
	}
}
