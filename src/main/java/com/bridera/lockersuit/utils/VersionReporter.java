package com.bridera.lockersuit.utils;

import android.content.Context;

import com.bridera.lockersuit.GlobalConfig;

/**
 * Reports the locker's SDK version and build number (397623), after start-up and with each state
 * report.
 */
public class VersionReporter {

	public static void reportVersion() {
		Context context = GlobalConfig.getContext();
		// Two texts in this order: the SDK version, then the build number as a string.
		StatReporter.reportTexts(397623, new String[] { GlobalConfig.getSdkVersion(context),
				String.valueOf(GlobalConfig.getBuildNo(context)) }, false);
	}
}
