package com.bridera.lockersuit.utils;

import android.content.Context;

/**
 * The data of the sdcard clean report (397622): the size and time of the last clean, or none
 * before the first clean.
 */
public class SdcardCleanReporter {

	public static String[] collectReportData(Context context) {
		long size = AdSessionUtils.getLong("LAST_CLEAN_SIZE");
		// A size of 0 or less counts as no clean yet and gives an empty array.
		if (size <= 0) {
			return new String[0];
		}
		return new String[] { String.valueOf(size), String.valueOf(AdSessionUtils.getLong("LAST_CLEAN_TIME")) };
	}
}
