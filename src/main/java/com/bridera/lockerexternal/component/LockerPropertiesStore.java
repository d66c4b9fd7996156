/*
 * Keeps one process-wide store over the private preferences file "LockerExternalProperties", where
 * it reads and writes the last fetch timestamp.
 */
package com.bridera.lockerexternal.component;

import android.content.Context;
import android.content.SharedPreferences;

public class LockerPropertiesStore {

	private static LockerPropertiesStore instance;

	private SharedPreferences prefs;

	private LockerPropertiesStore(Context context) {
		prefs = context.getSharedPreferences("LockerExternalProperties",
				Context.MODE_PRIVATE);
	}

	/**
	 * The first caller's Context opens the file, and the Contexts passed in later calls are
	 * ignored.
	 */
	public static LockerPropertiesStore getInstance(Context context) {
		if (instance == null) {
			instance = new LockerPropertiesStore(context);
		}
		return instance;
	}

	public long getLastFetchTime() {
		// Returns 0 until a time has been stored.
		return prefs.getLong("LAST_FETCH_TIME", 0);
	}

	public void setLastFetchTime(long time) {
		// apply() updates the in-memory value at once, so getLastFetchTime sees it right away, but
		// it may reach disk later.
		prefs.edit().putLong("LAST_FETCH_TIME", time).apply();
	}

}
