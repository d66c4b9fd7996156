package com.bridera.lockersuit.utils;

import android.os.Bundle;

import com.bridera.locker.LockerCallback;

/**
 * Background side of commands 1000 to 1999, which update counters the state report reads.
 */
public class PropertyCallHandler {

	/**
	 * Commands other than 1005 do nothing, and retData and callback are not touched, so no answer
	 * is sent.
	 */
	public static void handlePropertyRequest(int command, Bundle data, Bundle retData, LockerCallback callback) {
		switch (command) {
		case 1005: // a Facebook ad was shown; the report counts 5 or more as a Facebook user
			AdSessionUtils.putInt("OPEN_FACEBOOK_TIMES", AdSessionUtils.getInt("OPEN_FACEBOOK_TIMES", 0) + 1);
			break;
		}
	}
}
