/*
 * Routes system broadcasts by their action. Package installs and removals update ProcessManager's
 * package list, and wallpaper changes start the wallpaper obtain service. Battery updates feed
 * BatteryPeriodRecorder, and power connect or disconnect flips its charging flag. Wi-Fi state
 * changes refresh the visual ads. Battery state lives in the recorder's shared BatteryInfo, so the
 * flag set by the power events decides which kind of period the next battery update records.
 */
package com.bridera.lockersuit.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.bridera.locker.Logger;
import com.bridera.lockersuit.BatteryInfo;
import com.bridera.lockersuit.utils.BatteryPeriodRecorder;
import com.bridera.lockersuit.utils.WallpaperUtils;
import com.bridera.lockersuit.visualad.VisualAdManager;

public class CommonStatusChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without an action are dropped here, so every equals() test below runs on a
		// non-null string.
		if (intent == null || intent.getAction() == null)
			return;

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			if (intent.getData() != null) {
				// Package broadcasts carry a package URI whose scheme-specific part is the bare
				// package name.
				String pkgName = intent.getData().getSchemeSpecificPart();
				ProcessManager.getInstance(context)
						.savePackageList(pkgName);
			}

		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			if (intent.getData() != null) {
				String pkgName = intent.getData().getSchemeSpecificPart();
				ProcessManager.getInstance(context)
						.removePackageList(pkgName);
			}

		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
			// changed packages need no handling
		} else if (intent.getAction().equals(Intent.ACTION_WALLPAPER_CHANGED)) {
			WallpaperUtils.startObtainService(context);
		} else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			BatteryPeriodRecorder recorder = BatteryPeriodRecorder
					.getInstance(context);
			// The recorder takes in this intent before its info is read, so the charging test sees
			// the current state; the summed charge or consume time is then written back onto the
			// same shared info object.
			recorder.updateBatteryInfo(intent);
			BatteryInfo info = recorder.getBatteryInfo();
			if (info != null) {
				if (info.charging) {
					recorder.recordChargePeriod(info);
					info.chargeTime = recorder.sumChargePeriod(info);

				} else {
					recorder.recordConsumePeriod(info);
					info.consumeTime = recorder.sumConsumePeriod(info);
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
			BatteryPeriodRecorder recorder = BatteryPeriodRecorder
					.getInstance(context);
			// Setting the flag on the shared BatteryInfo makes the next battery update record a
			// charge period rather than a consume period.
			recorder.getBatteryInfo().charging = true;
		} else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
			BatteryPeriodRecorder recorder = BatteryPeriodRecorder
					.getInstance(context);
			recorder.getBatteryInfo().charging = false;
		} else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			Logger.debug("BgTimerReceiver", "VisualAd开始更新 入口：wifi打开");
			// This action fires on every Wi-Fi state transition and no state extra is checked, so
			// any change starts a refresh.
			VisualAdManager.getInstance().refreshAds();
		}
	}
}
