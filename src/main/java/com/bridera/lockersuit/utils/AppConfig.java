package com.bridera.lockersuit.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * The names the settings and cleaner pages use for LockerFiles' property files: the config, the
 * message white list (the apps picked in AppSelectionActivity) and the process white list.
 */
public class AppConfig extends LockerFiles {
	/**
	 * The key is the white list's path itself.
	 */
	public static final String SELECTED_APPS_KEY = msgRecvWhiteListPath;

	AppConfig() {
	}

	public String getString(String key) {
		return getConfig(key);
	}

	public void putString(String key, String value) {
		putConfig(key, value);
	}

	public String getCustomData(String key) {
		return getConfig(key);
	}

	public void setCustomData(String key, String value) {
		putConfig(key, value);
	}

	public boolean isLockerEnabled() {
		String value = getConfig("allow_locker_power");
		// Missing or empty means off; true in any letter case means on.
		return !TextUtils.isEmpty(value) && Boolean.valueOf(value);
	}

	public List<String> getValues(String path) {
		return readKeys(path);
	}

	public static void saveValue(String path, String key, String value) {
		writeProperty(path, key, value);
	}

	/**
	 * Whether the message white list stores exactly this value for the package.
	 */
	public boolean hasValue(String packageName, String value) {
		// A missing package gives false; value must not be null.
		return value.equals(readPropertyOrDefault(msgRecvWhiteListPath, packageName, null));
	}

	public boolean valueEquals(String packageName, String value) {
		return value.equals(readPropertyOrDefault(procWhiteListPath, packageName, null));
	}

	public boolean contains(String packageName) {
		// Any stored value counts, false included, so a package set to false is still contained.
		return readPropertyOrDefault(procWhiteListPath, packageName, null) != null;
	}

	public boolean isWhiteListed(String packageName) {
		return valueEquals(packageName, "true");
	}

	public void setWhiteListed(String packageName, boolean whiteListed) {
		// Stored as the text true or false, which isWhiteListed compares against.
		writeProperty(procWhiteListPath, packageName, String.valueOf(whiteListed));
	}
}
