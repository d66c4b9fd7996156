/*
 * Serves cloud-config requests 9003 to 9005 through CloudCmdProvider, reading or writing the value
 * named by the "BUNDLE_KEY" string of the request bundle; other ids do nothing.
 */
package com.bridera.lockersuit.background;

import android.os.Bundle;

import com.bridera.locker.LockerCallback;

public class CloudConfigCommands {

	public static void dispatchCloudCommand(int arg, Bundle data, Bundle retData, LockerCallback callback) {

		if (arg == 9004) {
			// 9004 replies with the string value; a missing key is looked up as "".
			retData.putString("BUNDLE_KEY", CloudCmdProvider.getCloudValue(data.getString("BUNDLE_KEY", "")));
		} else if (arg == 9003) {
			// 9003 replies with a boolean, falling back to the caller's "default_value", which is
			// false when that extra is absent.
			retData.putBoolean("BUNDLE_KEY", CloudCmdProvider.getCloudBoolean(data.getString("BUNDLE_KEY", ""), data.getBoolean("default_value")));
		} else if (arg == 9005) {
			// 9005 only stores "bundle_value" (false when absent) and writes no reply.
			CloudCmdProvider.putCloudBoolean(data.getString("BUNDLE_KEY"), data.getBoolean("bundle_value", false));
		}
	}
}
