/*
 * Checks whether the app may draw overlay windows, doing the check on a ThreadPoolManager task and
 * handing the answer to the caller's callback on the main thread through a shared main-looper
 * Handler.
 */
package com.bridera.lockersuit.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.bridera.locker.AppLogger;
import com.bridera.locker.ThreadPoolManager;

public class FloatWindowChecker {
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface FloatWindowCallback {
		public void onResult(boolean succeed);
	}

	public static void checkFloatWindowAsync(Context context,
											 final FloatWindowCallback callback) {
		AppLogger.print("isFloatWinSupportAsyc");
		// The background task keeps only the application context, so it does not hold on to the
		// caller's context.
		final Context appContext = context.getApplicationContext();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				final boolean isFloatWinSupport = hasOverlayPermission(appContext);
				AppLogger.print("" + isFloatWinSupport);
				// The result is posted back, so onResult always runs on the main thread, whatever
				// thread called checkFloatWindowAsync.
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						callback.onResult(isFloatWinSupport);
					}
				});
			}
		};
		ThreadPoolManager.getInstance().addTask(r,
				"isFloatWinSupportAsyc");
	}

	/**
	 * 判断是否拥有 android.permission.SYSTEM_ALERT_WINDOW 权限。
	 */
	private static boolean hasOverlayPermission(Context context) {

		// The manifest grant alone is not enough; the app op must also pass
		// PermissionChecks.checkAppOp before the check returns true.
		if (context.getPackageManager().checkPermission(
				"android.permission.SYSTEM_ALERT_WINDOW",
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			// 24 is the app op of SYSTEM_ALERT_WINDOW
			return PermissionChecks.checkAppOp(context, 24);
		}
		return false;
	}

}
