package com.bridera.lockersuit.background.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridera.lockersuit.GlobalConfig;

/**
 * Small key-value store of the weather service: the city of the stored weather, the last
 * notification time and the last known position.
 */
public class PreferenceStore {
	public static final String KEY_CITY_NAME = "city_name";
	public static final String KEY_WOEID = "woeid";

	private static PreferenceStore instance;
	private SharedPreferences preferences;

	private PreferenceStore(Context context) {
		preferences = context.getSharedPreferences("weather_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * Built on first use from GlobalConfig's context, so that context must be set before the first
	 * call. Synchronized so two threads cannot each build their own store.
	 */
	public static synchronized PreferenceStore getInstance() {
		if (instance == null) {
			instance = new PreferenceStore(GlobalConfig.getContext());
		}
		return instance;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// apply writes to disk in the background, but a get right after already sees the new
		// value.
		preferences.edit().putString(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}
}
