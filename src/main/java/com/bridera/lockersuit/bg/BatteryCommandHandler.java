/*
 * Answers battery commands 7001 to 7004 through a lazily created singleton. Each case reads fresh
 * BatteryInfo from BatteryUtils and writes one key into result: the charge period, the consume
 * period, the charge state's name, or the whole info as a Parcelable. Other ids leave result
 * untouched, and para and callback are not used.
 */
package com.bridera.lockersuit.bg;

import android.content.Context;
import android.os.Bundle;

import com.bridera.locker.ILockerCallback;
import com.bridera.lockersuit.BatteryInfo;
import com.bridera.lockersuit.utils.BatteryUtils;

public class BatteryCommandHandler {
	private Context context;
	private BatteryUtils batteryHelper;
	private static BatteryCommandHandler instance;
	private static final String TAG = BatteryCommandHandler.class.getSimpleName();
	
	private BatteryCommandHandler(Context context) {
		this.context = context;
		batteryHelper = BatteryUtils.getInstance(this.context);
	}

	/**
	 * Not synchronized; the context from the first call is kept for the life of the process and
	 * later contexts are ignored.
	 */
	public static BatteryCommandHandler getInstance(Context context) {
		if (instance == null) {
			instance = new BatteryCommandHandler(context);
		}
		return instance;
	}

	public void handleCommand(int commandId, Bundle para, Bundle result, ILockerCallback callback) {
		switch (commandId) {
			case 7001:
				BatteryInfo sendCharge = batteryHelper.getBatteryInfo();
				result.putInt("charge_period", batteryHelper.getChargePeriod(sendCharge));
				break;
			case 7002:
				BatteryInfo sendConsume = batteryHelper.getBatteryInfo();
				result.putInt("consume_period", batteryHelper.getConsumePeriod(sendConsume));
				break;
			case 7003:
				BatteryInfo sendChargeState = batteryHelper.getBatteryInfo();
				// Stored as the enum constant's name string.
				String state = BatteryUtils.getChargeState(sendChargeState).name();
				result.putString("charge_state", state);
				break;
			case 7004:
				BatteryInfo info = batteryHelper.getBatteryInfo();
				result.putParcelable("battery_info", info);
				break;
		}
	}

}
