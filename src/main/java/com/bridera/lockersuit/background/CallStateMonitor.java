/*
 * Tracks whether the phone is ringing or in a call by registering a telephony call-state listener
 * that updates a shared static flag. isInCall only reflects real state after
 * startCallStateListener has registered successfully.
 */
package com.bridera.lockersuit.background;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bridera.lockersuit.utils.DeviceUtils;

public class CallStateMonitor {
	private final static String tag = CallStateMonitor.class.getSimpleName();

	/**
	 * Written from the listener callback and read by isInCall. It stays false until the first
	 * ringing or off-hook event arrives.
	 */
	private static boolean callActive = false;

	public static void startCallStateListener(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Each call registers a new listener. Any exception from registration is swallowed, which
		// leaves the flag at false.
		try {
			telephonyManager.listen(new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					switch (state) {
					case TelephonyManager.CALL_STATE_RINGING:
						DeviceUtils.log(tag, "CALL_STATE_RINGING");
						callActive = true;
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						DeviceUtils.log(tag, "CALL_STATE_OFFHOOK");
						callActive = true;
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						DeviceUtils.log(tag, "CALL_STATE_IDLE");
						callActive = false;
						break;
					}
				}
			}, PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
		}
	}

	public static boolean isInCall() {
		return callActive;
	}
}
