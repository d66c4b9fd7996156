/*
 * Dispatches timer broadcasts by their action string. The state-report action queues a task on
 * ThreadPoolManager that calls a fetch on LockerBGService each time. The task then sends device
 * and switch flags through StatReporter, followed by memory, sdcard and version reports, but only
 * when more than four hours have passed since the stored upload time. The junk-scan and
 * special-notify actions start LockerBGService with a new intent, the news action passes an event
 * to BingNewsManager, and the visual-ad action refreshes VisualAdManager. Null and unmatched
 * actions do nothing.
 */
package com.bridera.lockersuit;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bridera.locker.BingNewsManager;
import com.bridera.locker.Logger;
import com.bridera.locker.ReportManager;
import com.bridera.locker.ThreadPoolManager;
import com.bridera.lockersuit.background.LockerBGService;
import com.bridera.lockersuit.utils.AdSessionUtils;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.LockerFiles;
import com.bridera.lockersuit.utils.SdcardCleanReporter;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.VersionReporter;
import com.bridera.lockersuit.visualad.AdUtils;
import com.bridera.lockersuit.visualad.VisualAdManager;

public class BgTimerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null) {
			Logger.debug("BgTimerReceiver", "onReceive: " + action);
			if (action.equals("com.bridera.lockersuit.bg.STATE_REPORT")) {
				// The task runs on the pool, so ReportManager.flush below is called on the
				// receiving thread right after the task is queued, without waiting for it.
				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						// This fetch runs on every state-report broadcast, before the four-hour
						// gate is checked and regardless of its outcome.
						LockerBGService.fetchBaiduInfo();

						// report the locker state at most once every four hours
						if (System.currentTimeMillis() - AdSessionUtils.getInstance().getLong("locker_state_upload_every_four_hours", 0L)
								> 14400000L) {

							// Example: when no upload time is stored it reads as 0, so any current
							// time passes the gate; after an upload at time T, the next one needs
							// a broadcast later than T + 14400000 ms.
							boolean isHaveNotifyAccess =
									DeviceUtils.isNotificationPermissionGranted(context);
							boolean isInitSuccess = GlobalConfig.getInitState();
							String localLockerPower = LockerFiles.getInstance().getConfig(
									"allow_locker_power");
							boolean isEnabledByServer = false;
							// Boolean.valueOf accepts only a case-insensitive "true". The unlock,
							// volume-key, screen-off and camera flags are all false whenever this
							// server flag is false.
							if (!TextUtils.isEmpty(localLockerPower)) {
								isEnabledByServer = Boolean.valueOf(localLockerPower);
							}
							boolean isEnabledForUnlock = isEnabledByServer && AdSessionUtils.isUnlockLockerEnabled();
							boolean isEnabledForVoliumButton =
									isEnabledByServer && AdSessionUtils.isVolumeKeyLockerEnabled();
							boolean isEnableForScreenOff =
									isEnabledByServer && AdSessionUtils.isScreenOffLockerEnabled();

							boolean originDisableOrEnable =
									AdSessionUtils.getInstance()
											.getBoolean("LOCKER_USED_TO_BE_ENABLED", false);
							boolean isEnableForSignFree = false;

							// Any exception from the keyguard service leaves the secure-lock flag
							// false.
							try {
								KeyguardManager kgMgr = (KeyguardManager) context
										.getSystemService(Context.KEYGUARD_SERVICE);
								isEnableForSignFree = kgMgr.isKeyguardSecure();
							} catch (Exception el) {
							}

							boolean isEnableForCamera = isEnabledByServer && AdSessionUtils.isCameraQuickEnabled();
							boolean isGooglePlayInstalled =
									DeviceUtils.isGooglePlayInstalled(context);
							boolean hasGoogleId = AdUtils.getAdvertisingId(context) != null;
							// True once the stored open counter has reached 5 or more.
							boolean isGotFBManager =
									AdSessionUtils.getInstance().getInt(
											"OPEN_FACEBOOK_TIMES", 0) >= 5;
							boolean isLockerCharge = AdSessionUtils.getInstance().isLockerChargeEnabled();

							StatReporter.reportFlag(
									397507, isHaveNotifyAccess);
							StatReporter.reportFlag(
									397508,
									isEnabledForUnlock);
							StatReporter.reportFlag(
									397509,
									isEnabledForVoliumButton);
							StatReporter
									.reportFlag(397526,
											isInitSuccess);
							StatReporter.reportFlag(
									397527, isEnabledByServer);

							StatReporter.reportFlag(
									397540,
									isEnableForScreenOff);

							StatReporter
									.reportFlag(
											397568,
											originDisableOrEnable);

							StatReporter
									.reportFlag(
											397567,
											isEnableForSignFree);

							StatReporter
									.reportFlag(
											397576,
											isEnableForCamera);
							StatReporter.reportFlag(
									397575, hasGoogleId);

							StatReporter.reportFlag(
									397573,
									isGotFBManager);

							StatReporter.reportFlag(
									397574,
									isGooglePlayInstalled);

							StatReporter.reportFlag(
									397617,
									isLockerCharge);

							// The timestamp is saved after the flag reports but before the memory,
							// sdcard and version reports, so an exception in those later steps
							// still holds the next full report back for four hours.
							AdSessionUtils.getInstance().putLong(
									"locker_state_upload_every_four_hours",
									System.currentTimeMillis());

							// The memory value and the memory rate are sent together as text only
							// when a positive RAM_VALUE is stored; a missing RAM_RATE is sent as
							// "0".
							if (AdSessionUtils.getInstance().getLong("RAM_VALUE", 0L) > 0L) {
								StatReporter
										.reportTexts(
												397618,
												new String[] {
														AdSessionUtils.getInstance().getLong(
																"RAM_VALUE", 0L) + "",
														AdSessionUtils.getInstance().getLong(
																"RAM_RATE", 0L) + ""
												}, false);
							}
							String[] key = SdcardCleanReporter.collectReportData(context);
							// An empty array from the collector skips the sdcard report.
							if(key.length != 0){
								StatReporter.reportTexts(397622, key, false);
							}

							VersionReporter.reportVersion();

						}

					}
				}, "ACTION_STATE_REPORT");
				ReportManager.flush(false);
			} else if (action.equals("com.bridera.lockersuit.bg.ACTION_JUNK_SCAN_TIMER")) {
				Logger.debug("SCAN", "-- receive ACTION_JUNK_SCAN_TIMER");
				String enableLocker = LockerFiles.getInstance().getConfig("allow_locker_power");
				boolean hasEnabledLocker = false;
				// Here only the exact lowercase "true" enables the locker, unlike the
				// Boolean.valueOf parsing used in the state report.
				if ("true".equals(enableLocker)) {
					hasEnabledLocker = true;
				}

				// The scan starts only when the screen-off locker is on, the device is charging
				// and the server flag is set; otherwise the broadcast is dropped.
				if (AdSessionUtils.isScreenOffLockerEnabled() && DeviceUtils.isCharging() && hasEnabledLocker) {
					Logger.debug("SCAN", "-- isAutoCleanSdcard: " + true);
					// The same action string is sent on to the service, addressed explicitly by
					// class name.
					Intent intent2 = new Intent("com.bridera.lockersuit.bg.ACTION_JUNK_SCAN_TIMER");
					intent2.setClassName(context, LockerBGService.class.getName());
					context.startService(intent2);
				}
			} else if (action.equals("com.bridera.lockersuit.bg.NOTIFY_UPDATE_NEWS")) {
				BingNewsManager.getInstance().handleEvent(4001, null, null, null);

			} else if (action.equals("com.bridera.lockersuit.bg.ACTION_NOTIFY_SPECIAL")) {
				Intent intent2 = new Intent("com.bridera.lockersuit.bg.ACTION_START_SPECIAL_NOTIFY");
				intent2.setClassName(context, LockerBGService.class.getName());
				context.startService(intent2);

			} else if (action.equals("com.bridera.lockersuit.bg.ACTION_VIDEO_AD_TIMER")) {
				Logger.debug("BgTimerReceiver", "VisualAd开始更新 入口：定时器");
				VisualAdManager.getInstance().refreshAds();
			}

		}
	}
}
