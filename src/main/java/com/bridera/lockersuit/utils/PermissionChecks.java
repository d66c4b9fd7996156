/*
 * Small permission helpers: checkAppOp asks AppOpsManager whether this package may perform an app
 * operation, and isPackageInstalled checks whether a package name resolves to an installed
 * application.
 */
package com.bridera.lockersuit.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import com.bridera.locker.AppLogger;

import java.lang.reflect.Method;

public class PermissionChecks {
	@TargetApi(19)
	public static boolean checkAppOp(Context context, int operation) {
		boolean hasAppOp = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager appOpsMgr = (AppOpsManager) context
					.getSystemService(Context.APP_OPS_SERVICE);
			try {
				Method m = appOpsMgr.getClass().getDeclaredMethod("checkOp",
						new Class[] { Integer.TYPE, Integer.TYPE, String.class });
				int mode = ((Integer) m.invoke(appOpsMgr, new Object[] {
						operation, Binder.getCallingUid(),
						context.getPackageName() })).intValue();
				if (mode == AppOpsManager.MODE_ALLOWED) {
					hasAppOp = true;
				} else if (AppOpsManager.MODE_DEFAULT == mode) {
					hasAppOp = true;
				}
			} catch (Exception ex) {
				AppLogger.print(ex);
				// the check could not be made, treat the op as allowed
				hasAppOp = true;
			}
		}
		return hasAppOp;
	}

	/**
	 * getApplicationInfo throws for an unknown package, which ends in false; a null or empty name
	 * is false without a lookup.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			try {
				context.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_META_DATA);
				return true;
			} catch (Exception e) {
				// NOP
			}
		}
		return false;
	}
}
