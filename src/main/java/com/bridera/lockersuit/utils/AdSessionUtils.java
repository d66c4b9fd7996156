package com.bridera.lockersuit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridera.lockersuit.GlobalConfig;

/**
 * Flags and times of the locker's sessions, ads, switches and scans, in one SharedPreferences
 * file of GlobalConfig's context. All members are static; BoolPrefs is the same store.
 */
public class AdSessionUtils {
	/**
	 * By default the locker shows only while charging.
	 */
	public static final boolean DEFAULT_VALUE = false;
	public static final boolean defaultNoChargingScenario = DEFAULT_VALUE;
	/**
	 * Switch 2 is the locker itself and is on until turned off; the others start off.
	 */
	private static final int LOCKER_SWITCH = 2;
	private static final String PREFS_NAME = "ad_session_utils.xml";
	/**
	 * Holds no state of its own; every member reads the shared store.
	 */
	private static BoolPrefs instance;

	public static synchronized BoolPrefs getInstance() {
		if (instance == null) {
			instance = new BoolPrefs();
		}
		return instance;
	}

	private static SharedPreferences prefs() {
		// Fetched on each call, so GlobalConfig must hold its context before any access.
		return GlobalConfig.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		// apply writes in the background; reads in this process see the value at once.
		prefs().edit().putBoolean(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public static long getLong(String key) {
		return getLong(key, 0L);
	}

	public static long getLong(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}

	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	/**
	 * Reads the switch from the store of the given context, as a host reads its own.
	 */
	public static boolean isSwitchOn(Context context, int index) {
		// The key is switch_ plus the index, e.g. switch_4 for the screen-off switch.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean("switch_" + index, index == LOCKER_SWITCH);
	}

	public static boolean isSwitchOn(int index) {
		return isSwitchOn(GlobalConfig.getContext(), index);
	}

	public static void setSwitch(int index, boolean on) {
		putBoolean("switch_" + index, on);
	}

	public static void setBool(int index, boolean on) {
		// Same as setSwitch.
		setSwitch(index, on);
	}

	public static boolean isUnlockLockerEnabled() {
		return isSwitchOn(0);
	}

	public static boolean isVolumeKeyLockerEnabled() {
		return isSwitchOn(1);
	}

	/** The lock screen also when not charging: the scenario dialog's "all the time". */
	public static boolean isCameraQuickEnabled() {
		// Reads the same flag as isLockerChargeEnabled, which always returns the opposite.
		return getBoolean("ALLOW_NO_CHARGING_SCENARIO", DEFAULT_VALUE);
	}

	public static boolean isScreenOffLockerEnabled() {
		return isSwitchOn(4);
	}

	public static boolean isLockerChargeEnabled() {
		return !getBoolean("ALLOW_NO_CHARGING_SCENARIO", DEFAULT_VALUE);
	}

	public static void setCharging(boolean charging) {
		putBoolean("IS_CHARGING", charging);
	}

	public static void setPowerLockerShown(boolean shown) {
		putBoolean("POWER_LOCKER_SHOWN", shown);
	}

	public static void setHasNews(boolean hasNews) {
		putBoolean("HAS_NEWS", hasNews);
	}

	public static long getLastNewsFetchTime() {
		return getLong("LAST_NEWS_FETCH_TIME");
	}

	public static void setLastNewsFetchTime(long time) {
		putLong("LAST_NEWS_FETCH_TIME", time);
	}

	/**
	 * A session starts each time a locker page is opened.
	 */
	public static void markSessionStart() {
		// Each new start moves the mark, so earlier ad events fall out of the session.
		putLong("SESSION_START_TIME", System.currentTimeMillis());
	}

	public static boolean isSessionStarted() {
		// Zero means no session has ever started.
		return getLong("SESSION_START_TIME") != 0;
	}

	public static void recordAdEvent() {
		putLong("AD_EVENT_TIME", System.currentTimeMillis());
	}

	/**
	 * True once an ad was asked for or shown in the current session.
	 */
	public static boolean isInSession() {
		// Example: a session starting at 1000 ms and an ad at 1500 ms give true; a new session at
		// 2000 ms makes it false until the next ad. An ad in the same millisecond as the start
		// counts.
		return isSessionStarted() && getLong("AD_EVENT_TIME") >= getLong("SESSION_START_TIME");
	}

	/**
	 * A stored flag, which nothing here sets. Not the ad session: the weather page opens that
	 * itself, asking for its ad just before it asks this.
	 */
	public static boolean isAdSuppressed() {
		return getBoolean("AD_SUPPRESSED", false);
	}

	public static long getScanSize() {
		return getLong("LAST_CLEAN_SIZE");
	}

	public static long getScanCount() {
		return getLong("LAST_CLEAN_COUNT");
	}

	public static void setScanSize(long size) {
		putLong("LAST_CLEAN_SIZE", size);
	}

	public static void setScanCount(long count) {
		putLong("LAST_CLEAN_COUNT", count);
	}

	public static void setScanTime(long time) {
		putLong("LAST_CLEAN_TIME", time);
	}

	/**
	 * Keeps the scan before the latest one: its size, and the time it was made.
	 */
	public static void setLastScanSize(long size) {
		// Must run before setScanTime stores the new scan; otherwise the old time equals the new
		// one.
		putLong("OLD_CLEAN_TIME", getLong("LAST_CLEAN_TIME"));
		putLong("OLD_CLEAN_SIZE", size);
	}

	public static void setLastScanCount(long count) {
		putLong("OLD_CLEAN_COUNT", count);
	}
}
