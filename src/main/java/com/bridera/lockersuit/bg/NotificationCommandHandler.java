/*
 * Serves notification commands that arrive with a callback. Each command code either acts on
 * notifications through NotificationListenerProxy or the host's controller, or writes an answer
 * into the result Bundle under a fixed key. Exceptions from the proxy are logged and swallowed, so
 * the caller sees no effect or a missing value.
 */
package com.bridera.lockersuit.bg;

import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.bridera.locker.ILockerCallback;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.notification.LockerNotificationService;
import com.bridera.lockersuit.notification.NotificationInfo;
import com.bridera.lockersuit.notification.NotificationListenerProxy;
import com.bridera.lockersuit.utils.CommonUtils;

public class NotificationCommandHandler {
	private static final String TAG = NotificationCommandHandler.class.getSimpleName();
	private static NotificationCommandHandler instance;

	public static NotificationCommandHandler getInstance() {
		if (instance == null) {
			instance = new NotificationCommandHandler();
		}
		return instance;
	}

	public void handleCommand(int command, Bundle data, Bundle result,
			ILockerCallback callback) {
		CommonUtils.log(TAG, "command: " + command);
		switch (command) {
		// Notification Service.
		case 2001: {
			NotificationInfo info = new NotificationInfo();
			// The class loader must be set before getParcelable so the Bundle can rebuild the
			// NotificationInfo. The object created just above is replaced by what is read.
			data.setClassLoader(getClass().getClassLoader());
			info = data.getParcelable("cancel_msg");

			try {
				// Below API 21 a notification is cancelled by package, tag and id; from API 21 on
				// it is cancelled by its key.
				if (Build.VERSION.SDK_INT < 21) {
					NotificationListenerProxy.getInstance().cancelNotification(info.packageName, info.tag, info.id);
				} else {
					NotificationListenerProxy.getInstance().cancelByTag(info.key);
				}
			} catch (Exception ex) {
				CommonUtils.log(TAG, "cancel Notification exception");
				ex.printStackTrace();
			}
			break;
		}
		case 2002:
			// The host's notification controller takes precedence. The listener proxy is used only
			// when no host capability exists and the listener service instance is non-null.
			if (GlobalConfig.hasHostNotifiCapability()) {
				CommonUtils.log(TAG, "Cancel All Notifis by Host");
				GlobalConfig.getNotifiControler().cancelAll();
			} else {
				if (LockerNotificationService.instance != null) {
					try {
						NotificationListenerProxy.getInstance().clearAll();
					} catch (Exception ex) {
						CommonUtils.log(TAG, "cancel all Notification exception");
						ex.printStackTrace();
					}
				}
			}
			break;
		case 2003:
			StatusBarNotification[] sbnArray = null;
			try {
				sbnArray = NotificationListenerProxy.getInstance().getActiveNotifications();
			} catch (Exception e) {
				CommonUtils.log(TAG, "get all active Notification exception");
				e.printStackTrace();
			}
			CommonUtils.log(TAG, "sbnArray: " + sbnArray);
			// If the fetch threw, a null array is stored under the key, so the caller must handle
			// null.
			result.putParcelableArray("active_noti_array", sbnArray);
			break;
		case 2004:
			result.putBoolean("host_capacity", GlobalConfig.hasHostNotifiCapability());
			break;
		case 2005:
			result.putBoolean("noti_permi", NotificationListenerProxy.getInstance().isAccessGranted());
			result.putString("noti_label", NotificationListenerProxy.getInstance().getPermissionLabel());
			break;
		case 2006:
			result.putString("permi_desc", NotificationListenerProxy.getInstance().getLastTag());
			break;
		}
	}
}
