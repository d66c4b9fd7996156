package com.bridera.lockersuit.visualad;

import java.util.List;

/**
 * What the next update retries, kept in AdRecordCache: the records whose media failed to
 * download, and the tracker URLs whose request failed.
 */
public class AdRecordManager {

	private static AdRecordManager instance;

	/**
	 * Fetched once when the manager is made; every call works on this one cache.
	 */
	private final AdRecordCache cache = AdRecordCache.getInstance();

	private AdRecordManager() {
	}

	public static synchronized AdRecordManager getInstance() {
		if (instance == null) {
			instance = new AdRecordManager();
		}
		return instance;
	}

	/** Adds the record, in place of any held for the same folder. */
	public void add(AdRecord record) {
		cache.removeRecord(record);
		cache.addRecord(record);
	}

	public void recordFailure(AdRecord record) {
		add(record);
	}

	public void updateRecords(List<AdRecord> records) {
		// Each record goes through add, so when a list holds two records for one folder, the later
		// one stays.
		for (AdRecord record : records) {
			add(record);
		}
	}

	/** The live list: removing from it drops the record here too. */
	public List<AdRecord> getFailedRecords() {
		return cache.getRecords();
	}

	public void recordFailedUrl(String url) {
		cache.addId(url);
	}

	public List<String> getConfirmRequests() {
		return cache.getIds();
	}

	/**
	 * Call once a retried tracker request succeeds, so the next update does not send it again.
	 */
	public void markConfirmed(String url) {
		cache.removeId(url);
	}
}
