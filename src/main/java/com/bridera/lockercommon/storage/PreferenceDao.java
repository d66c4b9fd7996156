package com.bridera.lockercommon.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A store on the shared preferences file that the subclass names.
 */
public abstract class PreferenceDao {
	private final SharedPreferences preferences;

	public PreferenceDao(Context context) {
		// getFileName runs inside this constructor, before the subclass's fields are set, so it
		// must return a constant.
		preferences = context.getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
	}

	public abstract String getFileName();

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		// apply writes to disk in the background; a read in this process sees the new value at
		// once.
		preferences.edit().putBoolean(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
