package com.bridera.lockersuit;

import android.content.Context;

import com.bridera.lockersuit.utils.AdSessionUtils;

/**
 * Whether the locker is switched on in the host: switch 2 of the session store, on by default.
 */
public class LockerSwitch {
	private static LockerSwitch instance;

	public static synchronized LockerSwitch getInstance() {
		if (instance == null) {
			instance = new LockerSwitch();
		}
		return instance;
	}

	public boolean isLockerOn(Context context) {
		// A null context counts as off rather than throwing.
		return context != null && AdSessionUtils.isSwitchOn(context, 2);
	}
}
