package com.bridera.lockercommon.storage;

import android.content.Context;

/**
 * Report and cloud state: channel info sent, last usage report time, switch data changed,
 * one-time report ids, GUIDs.
 */
public class SPCloudDao extends PreferenceDao {

	public SPCloudDao(Context context) {
		super(context);
	}

	@Override
	public String getFileName() {
		// The preference file name; renaming it leaves the stored values behind.
		return "SPCloudDao";
	}
}
