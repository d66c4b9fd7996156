package com.bridera.lockersuit.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The name the pages use for FloatWindowChecker, with a callback that names its result
 * onPermissionResult.
 */
public class FloatPermissionChecker extends FloatWindowChecker {

	public abstract static class FloatPermissionCallback implements FloatWindowCallback {
		@Override
		public void onResult(boolean succeed) {
			// Only renames the result.
			onPermissionResult(succeed);
		}

		public abstract void onPermissionResult(boolean hasPermission);
	}

	/**
	 * Checks the overlay permission off the main thread; when it is missing, the system page that
	 * grants it is opened as well. The callback hears the result on the main thread.
	 */
	public static void requestPermission(final Context context, final FloatPermissionCallback callback) {
		checkFloatWindowAsync(context, new FloatPermissionCallback() {
			@Override
			public void onPermissionResult(boolean hasPermission) {
				if (!hasPermission) {
					try {
						// The package URI opens this app's own entry on the settings page.
						Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
								Uri.parse("package:" + context.getPackageName()));
						// Needed because the context may not be an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					} catch (Exception e) {
					}
				}
				// Reached even when the settings page failed to open; a grant made there later
				// does not call back again.
				callback.onPermissionResult(hasPermission);
			}
		});
	}
}
