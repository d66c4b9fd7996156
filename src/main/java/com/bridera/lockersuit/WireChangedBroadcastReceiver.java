/*
 * Reacts to power, screen, battery and connectivity broadcasts once GlobalConfig has a context. It
 * keeps the screen state in SwitchState and the charging flag in AdSessionUtils current. It
 * flushes ReportManager on screen-off and when the network is connected. On power-connect or
 * screen-off it may ask the foreground, through ForegroundProxy, to show the locker, and each such
 * start also queues HostileLockerPurifier on ThreadPoolManager.
 */
package com.bridera.lockersuit;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bridera.locker.Logger;
import com.bridera.locker.NetworkState;
import com.bridera.locker.NetworkUtils;
import com.bridera.locker.ReportManager;
import com.bridera.locker.ThreadPoolManager;
import com.bridera.lockersuit.background.CallStateMonitor;
import com.bridera.lockersuit.background.ForegroundProxy;
import com.bridera.lockersuit.utils.AdSessionUtils;
import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.HostileLockerPurifier;
import com.bridera.lockersuit.utils.LockerFiles;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.utils.SwitchState;

public class WireChangedBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = WireChangedBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(final Context context, Intent intent) {

		Logger.info("WireChangedBroadcastReceiver", "intent:" + intent.getAction());

		// Broadcasts that arrive before GlobalConfig has a context are logged and then dropped.
		if (GlobalConfig.getContext() != null) {
			String action = intent.getAction();
			if (action != null) {
				// A value of -1 means no screen state has been recorded yet, so it is seeded from
				// the device before the action is handled; isKeyguardActive then sees 0 or 1.
				if (SwitchState.getScreenState() == -1) {
					boolean isInteractive = DeviceUtils.isScreenInteractive(context);
					int interactive = isInteractive ? 1 : 0;
					SwitchState.setScreenState(interactive);
				}

				//充电
				if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
					StatReporter.reportFlag(397518, true);
					AdSessionUtils.setCharging(true);

					String enableLocker = LockerFiles.getInstance().getConfig(
							"allow_locker_power");
					boolean hasEnabledLocker = false;
					if (!TextUtils.isEmpty(enableLocker)) {
						hasEnabledLocker = Boolean.valueOf(enableLocker);
					}
					// On power-connect, the locker shows only when the server flag, the host's
					// locker switch and isKeyguardActive all pass; it then starts with type 2 and
					// the shown flag is recorded.
					if (!hasEnabledLocker) {
						return;
					}
					if (!LockerSwitch.getInstance().isLockerOn(GlobalConfig.getHostContext())) {
						return;
					} else if (!isKeyguardActive(context)) {
						return;
					} else {
						startFloatLocker(context, 2);
						AdSessionUtils.setPowerLockerShown(true);
					}
				} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
					SwitchState.setScreenState(0);
					ReportManager.flush(false);
					String enableLocker = LockerFiles.getInstance().getConfig(
							"allow_locker_power");
					boolean hasEnabledLocker = false;
					if (!TextUtils.isEmpty(enableLocker)) {
						hasEnabledLocker = Boolean.valueOf(enableLocker);
					}
					if (!hasEnabledLocker) {
						return;
					}
					if (!LockerSwitch.getInstance().isLockerOn(GlobalConfig.getHostContext())) {
						return;
					} else if (CallStateMonitor.isInCall()) {
						return;
					} else {
						// On screen-off, with the server flag and the switch on and no call
						// active: charging gives type 2, otherwise type 1 only when quick camera
						// is enabled, and otherwise nothing is shown.
						if (DeviceUtils.isCharging()) {
							startFloatLocker(
									context,
									2);
						} else if (AdSessionUtils.isCameraQuickEnabled()){
							startFloatLocker(context,
									1);
						}
					}
				} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
					SwitchState.setScreenState(1);
				} else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
					AdSessionUtils.setCharging(false);
				} else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
					// A missing status extra reads as -1 and, like the full and discharging
					// states, clears the charging flag.
					int status = intent.getIntExtra("status", -1);
					if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
						AdSessionUtils.setCharging(true);
					} else {
						AdSessionUtils.setCharging(false);
					}
				} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					if (NetworkState.CONNECTED.equals(NetworkUtils.getNetworkState(context))) {
						ReportManager.flush(false);
					}
				}
			}

		}
	}

	/**
	 * The purifier is queued even when forwarding throws RemoteException, because that exception
	 * is caught before this step.
	 */
	private void startFloatLocker(Context context, int type) {
		try {
			Intent intent = new Intent(
					"com.bridera.lockersuit.bg.START_FLOAT_LOCKER");
			intent.putExtra(
					"scenario_type", type);
			// The foreground picks how to show the locker by start_locker_type: 2 as a floating
			// window when it may draw one, 1 as an activity.
			intent.putExtra("start_locker_type", type);
			intent.putExtra(
					"locker_start_time",
					System.currentTimeMillis());

			ForegroundProxy.getInstance(context).forwardIntent(intent);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		purifyOnScreenOff(context);
	}

	/**
	 * True only when no call is active and either the screen state is 0 or, on API 16 and up, the
	 * keyguard reports that it is locked. Below API 16, a screen that is on always gives false.
	 */
	private boolean isKeyguardActive(Context context) {
		if (!CallStateMonitor.isInCall()) {
			if (SwitchState.getScreenState() == 0) {
				return true;
			} else {
				if (Build.VERSION.SDK_INT >= 16) {
					KeyguardManager kgMgr = (KeyguardManager) context
							.getSystemService(Context.KEYGUARD_SERVICE);
					if (kgMgr.isKeyguardLocked()) {
						return true;
					}
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * The purifier runs on the thread pool, so the broadcast handling does not wait for it.
	 */
	private void purifyOnScreenOff(final Context context) {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				HostileLockerPurifier.purifyHostileLockers(context);
			}
		}, "purify_lockers_screen_off");
	}
}
