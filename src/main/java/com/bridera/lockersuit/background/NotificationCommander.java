/*
 * Serves notification commands identified by integer codes, using a lazily created shared
 * instance. Each code either acts on notifications through NotificationHostManager or the host
 * controller, or writes a query answer into outputData under a fixed key. Unknown codes leave
 * outputData untouched.
 */
package com.bridera.lockersuit.background;

import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.bridera.locker.LockerCallback;
import com.bridera.locker.NotificationHostManager;
import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.utils.DeviceUtils;

public class NotificationCommander {
	private final static String tag = NotificationCommander.class
			.getSimpleName();

	private static NotificationCommander instance;

	/**
	 * Creates the single instance on first use. The check-then-assign has no synchronization.
	 */
	public static NotificationCommander getInstance() {
		if(null == instance){
			instance = new NotificationCommander();
		}
		return instance;
	}
	public void handleCommand(int command,Bundle inputData,Bundle outputData,
			LockerCallback delegate) {
		DeviceUtils.log(tag, "command: " + command);
		switch (command) {
		case 2001: // cancel one notification
			try {
				NotificationInfo tem = new NotificationInfo();
				// The bundle needs NotificationInfo's class loader before it can unparcel the
				// "cancel_msg" entry. Any failure, including a missing entry, is caught and
				// logged.
				inputData.setClassLoader(tem.getClass().getClassLoader());
				NotificationInfo notiInfo = inputData
						.getParcelable("cancel_msg");
				// Below API 21, a notification is identified by package, tag and id. From API 21
				// on, the status bar key alone is used.
				if (Build.VERSION.SDK_INT < 21) {
					NotificationHostManager.getInstance().cancelNotificationByTag(notiInfo.mPkgName, notiInfo.mTag,notiInfo.mId);
				} else {
					NotificationHostManager.getInstance().cancelNotification(notiInfo.mSbnKey);
				}
			}catch (Exception exp){
				DeviceUtils.log(tag, "cancel Notification exception");
				exp.printStackTrace();
			}
			break;
		case 2002: // cancel all notifications
			// Uses the host's own controller when the host reports that capability, and otherwise
			// falls back to the notification manager.
			if (GlobalConfig.hasHostNotifiCapability()) {
				DeviceUtils.log(tag, "Cancel All Notifis by Host");
				GlobalConfig.getNotifiControler().cancelAll();
			} else {
				try {
					NotificationHostManager.getInstance().clearNotifications();
				}catch (Exception exp){
					DeviceUtils.log(tag, "cancel all Notification exception");
					exp.printStackTrace();
				}
			}
			break;
		case 2003: // query active notifications
			StatusBarNotification[] sbnArray = null;
			try {
				// If the query throws, sbnArray stays null and that null is still stored under
				// "active_noti_array".
				sbnArray = NotificationHostManager.getInstance().getActiveNotifications();
			}catch (Exception exp){
				DeviceUtils.log(tag, "get all active Notification exception");
				exp.printStackTrace();
			}
			DeviceUtils.log(tag, "sbnArray: "+sbnArray);
			outputData.putParcelableArray(
					"active_noti_array", sbnArray);
			break;
		case 2004: // host notification capability
			outputData
					.putBoolean(
							"host_capacity",
							GlobalConfig.hasHostNotifiCapability());
			break;
		case 2005: // notification access permission
			outputData.putBoolean("noti_permi",
					NotificationHostManager.getInstance().isEnabled());
			outputData.putString("noti_label",
				NotificationHostManager.getInstance().getPermissionLabel());
			break;
		case 2006: // permission description
			// Stores the result of getForegroundPackage under "permi_desc".
			outputData.putString("permi_desc",
					NotificationHostManager.getInstance().getForegroundPackage());
			break;
		}
	}
}
