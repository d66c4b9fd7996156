package com.bridera.lockersuit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridera.lockersuit.GlobalConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * The locker's settings (notice light, reminder window, temperature unit, guides...) in one
 * SharedPreferences file of GlobalConfig's context. PreferenceCache is the same store.
 */
public class SdkPreferences {
	/**
	 * Typed as the subclass, so getInstance() hands out a PreferenceCache over this same file.
	 */
	private static PreferenceCache instance;
	private final SharedPreferences prefs;

	SdkPreferences(Context context) {
		// Every reader of this store must use this exact name, ".xml" included.
		prefs = context.getSharedPreferences("locker_settings.xml", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceCache getInstance() {
		if (instance == null) {
			// Uses GlobalConfig's context at the first call only; later calls reuse this instance.
			instance = new PreferenceCache(GlobalConfig.getContext());
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	/**
	 * The "2" forms write at once (commit) rather than in the background.
	 */
	public void putInt2(String key, int value) {
		// commit() blocks the calling thread until the write reaches disk.
		prefs.edit().putInt(key, value).commit();
	}

	public void putLong2(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public void putString2(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public Set<String> getStringSet(String key, Set<String> defValue) {
		// Returns the stored set itself; change a copy, as addToStringSet does.
		return prefs.getStringSet(key, defValue);
	}

	public void putStringSet2(String key, Set<String> value) {
		// Despite the "2", this uses apply(), like the plain put methods.
		prefs.edit().putStringSet(key, value).apply();
	}

	/**
	 * The stored set must not be changed in place, so a copy is written back.
	 */
	public void addToStringSet(String key, String value) {
		// A missing key starts from an empty set; adding a value already present still writes the
		// key back.
		Set<String> set = new HashSet<String>(prefs.getStringSet(key, new HashSet<String>()));
		set.add(value);
		prefs.edit().putStringSet(key, set).apply();
	}

	public void removeFromStringSet(String key, String value) {
		// Removing a value not in the set leaves it unchanged, but it is still written back.
		Set<String> set = new HashSet<String>(prefs.getStringSet(key, new HashSet<String>()));
		set.remove(value);
		prefs.edit().putStringSet(key, set).apply();
	}
}
