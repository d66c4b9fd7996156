/*
 * Answers battery-info requests in the 7000 block that the command dispatcher routes here. A
 * single lazily created instance holds the recorder obtained from the first context passed in. For
 * request 7001 it copies the recorder's current battery info into the reply bundle under
 * "battery_info"; every other id leaves the reply untouched.
 */
package com.bridera.lockersuit.background;

import android.content.Context;
import android.os.Bundle;

import com.bridera.locker.LockerCallback;
import com.bridera.lockersuit.utils.BatteryPeriodRecorder;

public class BatteryInfoHandler {

	private static final String TAG = BatteryInfoHandler.class.getSimpleName();
	private Context context;
	private BatteryPeriodRecorder batteryInfoProvider;
	private static BatteryInfoHandler instance;

	private BatteryInfoHandler(Context context) {
		this.context = context;
		batteryInfoProvider = BatteryPeriodRecorder.getInstance(this.context);
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static BatteryInfoHandler getInstance(Context context) {
		if (instance == null) {
			instance = new BatteryInfoHandler(context);
		}
		return instance;
	}

	public void handleCommand(int requestId, Bundle data, Bundle retData, LockerCallback callback) {
		switch (requestId) {
		case 7001:
			retData.putParcelable("battery_info", batteryInfoProvider.getBatteryInfo());
			break;
		}
	}
}
