package com.bridera.lockersuit.background;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridera.lockersuit.GlobalConfig;

/**
 * Switches and values the cloud sends, kept as strings in a SharedPreferences file of
 * GlobalConfig's context; the foreground reads them through commands 9003 to 9005.
 */
public class CloudCmdProvider {
	private static CloudCmdProvider instance;

	public static synchronized CloudCmdProvider getInstance() {
		if (instance == null) {
			instance = new CloudCmdProvider();
		}
		return instance;
	}

	private static SharedPreferences prefs() {
		// Looked up on each call, so GlobalConfig's context must be set before any read or write.
		return GlobalConfig.getContext().getSharedPreferences("cloud_cmd.xml", Context.MODE_PRIVATE);
	}

	public static String getCloudString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static String getCloudValue(String key) {
		// A missing key gives the empty string, not null.
		return getCloudString(key, "");
	}

	public static void putCloudString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	/**
	 * "true" in any case, or "1", is on; a missing value gives the default.
	 */
	public static boolean getCloudBoolean(String key, boolean defValue) {
		String value = getCloudString(key, null);
		if (value == null) {
			return defValue;
		}
		// Any other text, such as "yes" or "0", is off; putCloudBoolean writes only "true" or
		// "false".
		return "1".equals(value) || Boolean.valueOf(value);
	}

	public static void putCloudBoolean(String key, boolean value) {
		putCloudString(key, String.valueOf(value));
	}
}
