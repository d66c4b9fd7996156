package com.bridera.lockersuit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Counters, times and flags of the locker pages (clean toasts, the all-clear guide, the weather
 * ad, news, the cleaner's package filter) in one SharedPreferences file.
 */
public class JunkPrefs {
	private static JunkPrefs instance;
	private final SharedPreferences prefs;

	private JunkPrefs(Context context) {
		prefs = context.getSharedPreferences("junk_prefs.xml", Context.MODE_PRIVATE);
	}

	/**
	 * The first context is kept; later ones are ignored.
	 */
	public static synchronized JunkPrefs getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so no activity outlives its screen through this
			// singleton; when it is null, the given context is used.
			instance = new JunkPrefs(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	private long getLong(String key) {
		// Unset times and counts read as 0.
		return prefs.getLong(key, 0L);
	}

	private void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	private int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	private void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	private void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public long getFirstLaunchTime() {
		return getLong("first_launch_time");
	}

	public void setFirstLaunchTime(long time) {
		putLong("first_launch_time", time);
	}

	public int getSavedVersionCode() {
		return getInt("version_code");
	}

	public void setSavedVersionCode(int versionCode) {
		putInt("version_code", versionCode);
	}

	public void setVersionUpgraded(boolean upgraded) {
		putBoolean("version_upgraded", upgraded);
	}

	public long getReadyToastTime() {
		return getLong("ready_toast_time");
	}

	public void setReadyToastTime(long time) {
		putLong("ready_toast_time", time);
	}

	public long getMorningToastTime() {
		return getLong("morning_toast_time");
	}

	public void setMorningToastTime(long time) {
		putLong("morning_toast_time", time);
	}

	public boolean isIntroShown() {
		return prefs.getBoolean("intro_shown", false);
	}

	public void setIntroShown() {
		putBoolean("intro_shown", true);
	}

	public long getNewsUpdateTime() {
		return getLong("news_update_time");
	}

	public void saveNewsUpdateTime() {
		putLong("news_update_time", System.currentTimeMillis());
	}

	public boolean hasNewsUpdate() {
		// True once saveNewsUpdateTime has run.
		return getNewsUpdateTime() != 0;
	}

	public boolean hadNews() {
		return prefs.getBoolean("had_news", false);
	}

	public void setHadNews(boolean hadNews) {
		putBoolean("had_news", hadNews);
	}

	public String getSelectedNewsCategories() {
		return prefs.getString("selected_news_categories", null);
	}

	/**
	 * The label of the notification access service, shown on the permission card.
	 */
	public void setNotificationLabel(String label) {
		// Read back by getAppLabel under the same key.
		prefs.edit().putString("notification_label", label).apply();
	}

	public String getAppLabel() {
		return prefs.getString("notification_label", null);
	}

	public boolean isFirstFilterLoad() {
		// Defaults to true until set otherwise.
		return prefs.getBoolean("first_filter_load", true);
	}

	public void setFirstFilterLoad(boolean first) {
		putBoolean("first_filter_load", first);
	}

	/**
	 * A copy of the stored set; an empty set when none is stored.
	 */
	public Set<String> getFilterPackages() {
		// Callers may change the returned set without touching the stored one.
		return new HashSet<String>(prefs.getStringSet("filter_packages", new HashSet<String>()));
	}

	/**
	 * Null removes the stored set.
	 */
	public void setFilterPackages(Set<String> packages) {
		if (packages == null) {
			prefs.edit().remove("filter_packages").apply();
		} else {
			// Copied so later changes to the caller's set are not stored.
			prefs.edit().putStringSet("filter_packages", new HashSet<String>(packages)).apply();
		}
	}

	// The weather card's ad: how often the card was entered and its ad closed.
	public boolean isAdBlocked() {
		// Nothing here sets this flag; it stays false until something writes it.
		return prefs.getBoolean("ad_blocked", false);
	}

	public int getEnterCount() {
		return getInt("enter_count");
	}

	public void increaseEnterCount() {
		// Read, then written; each call adds one to the stored count.
		putInt("enter_count", getEnterCount() + 1);
	}

	public void resetEnterCount() {
		putInt("enter_count", 0);
	}

	public int getCloseCount() {
		return getInt("close_count");
	}

	public void increaseCloseCount() {
		putInt("close_count", getCloseCount() + 1);
	}

	/**
	 * The all-clear guide card; the cloud's reset_all_time_guide clears its records.
	 */
	public boolean isAllClearDisabled() {
		// Written by setGuideFinished under the key all_clear_finished.
		return prefs.getBoolean("all_clear_finished", false);
	}

	public void setGuideFinished(boolean finished) {
		putBoolean("all_clear_finished", finished);
	}

	public long getLastCleanTime() {
		// Read from AdSessionUtils' store, where setScanTime writes it, not from this file.
		return AdSessionUtils.getLong("LAST_CLEAN_TIME");
	}

	public int getAllClearCloseCount() {
		return getInt("all_clear_close_count");
	}

	public void increaseAllClearCloseCount() {
		putInt("all_clear_close_count", getAllClearCloseCount() + 1);
	}

	public void resetGuideCount() {
		// Resets the close count that increaseAllClearCloseCount raises.
		putInt("all_clear_close_count", 0);
	}

	public long getAllClearCloseTime() {
		return getLong("all_clear_close_time");
	}

	public void setAllClearCloseTime(long time) {
		// setGuideTime writes the same key.
		putLong("all_clear_close_time", time);
	}

	public void setGuideTime(long time) {
		putLong("all_clear_close_time", time);
	}

	public void markAllClearShown() {
		putBoolean("all_clear_shown", true);
	}

	public void clearGuideState() {
		// Undoes markAllClearShown.
		putBoolean("all_clear_shown", false);
	}

	public void setLastShowTime(long time) {
		putLong("all_clear_show_time", time);
	}

	public void clearGuideRecords() {
		// Zeroes the show time set by setLastShowTime; the counts are left as they are.
		putLong("all_clear_show_time", 0L);
	}

	public void setGuideReset(boolean reset) {
		putBoolean("all_clear_reset", reset);
	}
}
