/*
 * Reads and writes ad records through VideoAdProvider's content URI and keeps them in step with
 * the ad resource folders on external storage. Each method that needs a ContentResolver gets it
 * from the stored Context and falls back to null or 0 when that context is null. getActiveAds
 * turns rows with state 0 into AdRecord objects through cursorToAdRecord and keeps only those
 * whose resource folder holds exactly four entries; adRecordToContentValues is the reverse
 * mapping, using the same column names. removeOutOfDateAds and syncDbWithSdcard delete stale rows
 * together with their folders, or whichever side has no partner.
 */
package com.bridera.lockersuit.visualad;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bridera.locker.Logger;
import com.bridera.lockersuit.videoad.VideoAdPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRecordStore {

	private static final String TAG = AdRecordStore.class.getSimpleName();

	/**
	 * Source of the ContentResolver; when it is null, every provider call in this class is
	 * skipped.
	 */
	private Context context;

	public AdRecordStore(Context context) {
		this.context = context; 
	}

	/**
	 * Runs the full getActiveAds query and folder check, so it costs as much as getActiveAds; a
	 * null result from that method becomes 0.
	 */
	public int getActiveAdCount() {
		int count = 0;
		List<AdRecord> list = getActiveAds();

		if (list != null) {
			count = list.size(); 
		}
		return count;
	}

	/**
	 * Returns rows with state 0, newest update_time first, keeping only those whose path is an
	 * existing directory with exactly four entries; a folder with three or five entries is
	 * skipped. Returns null when there is no resolver or no cursor, otherwise a possibly empty
	 * list.
	 */
	public List<AdRecord> getActiveAds() {
		List<AdRecord> result = null;
		List<AdRecord> list = new ArrayList<AdRecord>();
		File file = null;
		AdRecord aRecord = null;
		ContentResolver resolver = getContentResolver();
		if (resolver != null) {
			Cursor cursor = resolver.query(
					VideoAdProvider.getContentUri(), null, "state=?",
					new String[] { "0" }, 
					"update_time DESC");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					Logger.debug(TAG, "test: cursor count " + cursor.getCount());
					do {
						aRecord = cursorToAdRecord(cursor);
						Logger.debug(TAG, "getExistActiveAds record: " + aRecord.toString());
						// resDir must be non-null here, because new File(null) throws a
						// NullPointerException.
						file = new File(aRecord.resDir);
						if (file != null) {
							if (file.exists() && file.isDirectory()) {
								String[] s = file.list();
								if (s != null && s.length == 4) {
									list.add(aRecord);
									Logger.debug(TAG, "test: " + list.size());
								}
							}
							
						}
					}
					while (cursor.moveToNext());
				}
				cursor.close();
				result = list;
			} 
		}
		return result;
	}

	/**
	 * Deletes every row whose setup_time is before the start of today, one row at a time through
	 * its id URI. The row's path on disk is removed only when that delete reports at least one
	 * row. Returns how many rows were deleted; e.g. with today's start at T, rows set up yesterday
	 * and the day before both satisfy setup_time<T and give 2.
	 */
	public int removeOutOfDateAds() {
		int count = 0;
        long todayStartTime = AdUtils.getTodayStartMillis();
        String path = null;
        int id = -1;
		ContentResolver resolver = getContentResolver();
		Cursor cursor = null;
		if (resolver != null) {
			cursor = resolver.query(VideoAdProvider.getContentUri(),
					new String[] { "id", "path" }, "setup_time<?",
					new String[] { String.valueOf(todayStartTime) }, null);
		}
		
		// A cursor with no rows is closed without deleting anything.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// 1.获得ID，删除数据库中对应的记录
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                    path = cursor.getString(cursor.getColumnIndex("path"));
                    if (resolver != null) {
                    	// Appending "/" and the id to the content URI targets that single row.
                    	int x = resolver.delete(
                    			Uri.parse(VideoAdProvider.getContentUri().toString() + "/" + id),
                    			null, null);
                        if (x > 0) {
                            count++;
                            AdUtils.deleteSpecialFile("removeOutOfDateAd", path);
                        }
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		return count;
	}

	/**
	 * Deletes all rows in the provider but touches no files on disk; returns the provider's
	 * deleted-row count.
	 */
	public int deleteAllAds() {
		int x = 0;
		ContentResolver resolver = getContentResolver();
		if (resolver != null) {
			x = resolver.delete(VideoAdProvider.getContentUri(), null, null);
		}
		return x;
	}

	/**
	 * Looks up rows by exact key and returns only the id and key of the first match. Returns null
	 * for an empty key, no resolver, no cursor or no match; with several matches, the first row
	 * the provider returns is used.
	 */
	public ContentValues findValuesByKey(String key) {
		ContentValues cv = null;
		if (!TextUtils.isEmpty(key)) {
			ContentResolver resolver = getContentResolver();
			Cursor cursor = null;
			if (resolver != null) {
				cursor = resolver.query(VideoAdProvider.getContentUri(), new String[] { "id",
						"key" }, "key=?", new String[] { key }, null);
			}
			if (cursor != null) {
				if (cursor.getCount() == 1) {
					if (cursor.moveToFirst()) {
						cv = cursorToKeyValues(cursor);
					}
				} else if (cursor.getCount() > 1 && cursor.moveToFirst()) {
					cv = cursorToKeyValues(cursor);
				}

				cursor.close();
			}
		}
		return cv;
	}

	/**
	 * Returns the new row's URI from the provider, or null without a resolver.
	 */
	public Uri insertAd(ContentValues cv) {
		ContentResolver resolver = getContentResolver();
		Logger.debug(TAG, "the data resolver: " + (resolver != null));
		Uri uri = null;
		if (resolver != null) {
			uri = resolver.insert(VideoAdProvider.getContentUri(), cv);
		}
		return uri;
	}

	/**
	 * Passes the URI together with the selection key=?, taking its argument from cv's "key" value;
	 * returns the count the provider reports, or 0 without a resolver.
	 */
	public int updateAd(Uri uri, ContentValues cv) {
		int x = 0;
		ContentResolver resolver = getContentResolver();
		if (resolver != null) {
			x = resolver.update(uri, cv, "key=?",
					new String[] { cv.getAsString("key") });
		}

		return x;
	}

	/**
	 * Maps AdRecord fields to the column names that cursorToAdRecord reads back. The image, icon
	 * and video columns and the three URL columns are put only when the matching sub-record is
	 * non-null. Returns null for a null record.
	 */
	public ContentValues adRecordToContentValues(AdRecord record) {
		ContentValues values = null;
		if (record == null) {
			Logger.debug(TAG, "AdRecord2ContentValues param null");
		} else {

			values = new ContentValues();
			values.put("state", record.state);
			values.put("download_phase", record.downloadPhase);
			values.put("setup_time", record.setupTime);
			values.put("update_time", record.updateTime);
			values.put("total", record.total);
			values.put("duration", record.duration);
			values.put("click_time", record.clickTime);
			values.put("key", record.key);
			values.put("path", record.resDir);

			if (record.mainImage != null) {
				values.put("image_key", record.mainImage.key);
				values.put("image_name", record.mainImage.fileName);
				values.put("image_width", record.mainImage.width);
				values.put("image_height", record.mainImage.height);
				values.put("image_url", record.mainImage.value);
			}
			if (record.icon != null) {
				values.put("icon_key", record.icon.key);
				values.put("icon_name", record.icon.fileName);
				values.put("icon_width", record.icon.width);
				values.put("icon_height", record.icon.height);
				values.put("icon_url", record.icon.value);
			}
			if (record.video != null) {
				values.put("video_key", record.video.key);
				values.put("video_name", record.video.fileName);
				values.put("video_width", record.video.width);
				values.put("video_height", record.video.height);
				values.put("video_url", record.video.value);
			}
			values.put("txt_headline", record.headline);
			values.put("txt_main", record.mainText);
			values.put("txt_cta", record.ctaText);
			values.put("txt_rating", record.rating);
			if (record.impressionTracker != null) {
				values.put("impre_url", record.impressionTracker.value);
			}

			if (record.completionTracker != null) {
				values.put("complete_url", record.completionTracker.value);
			}
			if (record.action != null) {
				values.put("click_url", record.action.value);
			}
			Logger.debug(TAG, "AdRecord2ContentValues: " + record.icon);
		}

		return values;
	}

	/**
	 * Builds an AdRecord from the current cursor row, so the cursor must be queried with every
	 * column named here (a null projection, as getActiveAds uses). All six TagRecord sub-objects
	 * are always created, so they are non-null even when their columns hold null.
	 */
	private AdRecord cursorToAdRecord(Cursor c) {
		AdRecord record = new AdRecord();
		TagRecord imageTag = new TagRecord();
		TagRecord videoTag = new TagRecord();
		TagRecord iconTag = new TagRecord();
		TagRecord impreTag = new TagRecord();
		TagRecord completeTag = new TagRecord();
		TagRecord clickTag = new TagRecord();

		record.id = c.getInt(c.getColumnIndex("id"));
		record.state = c.getInt(c.getColumnIndex("state"));
		record.downloadPhase = c.getInt(c.getColumnIndex("download_phase"));
		record.setupTime = c.getLong(c.getColumnIndex("setup_time"));
		record.updateTime = c.getLong(c.getColumnIndex("update_time"));
		record.total = c.getLong(c.getColumnIndex("total"));
		record.duration = c.getInt(c.getColumnIndex("duration"));
		record.clickTime = c.getLong(c.getColumnIndex("click_time"));
		record.key = c.getString(c.getColumnIndex("key"));
		record.resDir = c.getString(c.getColumnIndex("path"));

		imageTag.key = c.getString(c.getColumnIndex("image_key"));
		imageTag.fileName = c.getString(c.getColumnIndex("image_name"));
		imageTag.width = c.getInt(c.getColumnIndex("image_width"));
		imageTag.height = c.getInt(c.getColumnIndex("image_height"));
		imageTag.value = c.getString(c.getColumnIndex("image_url"));

		iconTag.key = c.getString(c.getColumnIndex("icon_key"));
		iconTag.fileName = c.getString(c.getColumnIndex("icon_name"));
		iconTag.width = c.getInt(c.getColumnIndex("icon_width"));
		iconTag.height = c.getInt(c.getColumnIndex("icon_height"));
		iconTag.value = c.getString(c.getColumnIndex("icon_url"));

		videoTag.key = c.getString(c.getColumnIndex("video_key"));
		videoTag.fileName = c.getString(c.getColumnIndex("video_name"));
		videoTag.width = c.getInt(c.getColumnIndex("video_width"));
		videoTag.height = c.getInt(c.getColumnIndex("video_height"));
		videoTag.value = c.getString(c.getColumnIndex("video_url"));

		record.headline = c.getString(c.getColumnIndex("txt_headline"));
		record.mainText = c.getString(c.getColumnIndex("txt_main"));
		record.ctaText = c.getString(c.getColumnIndex("txt_cta"));
		record.rating = c.getString(c.getColumnIndex("txt_rating"));

		impreTag.value = c.getString(c.getColumnIndex("impre_url"));
		completeTag.value = c.getString(c.getColumnIndex("complete_url"));
		clickTag.value = c.getString(c.getColumnIndex("click_url"));

		record.mainImage = imageTag;
		record.video = videoTag;
		record.icon = iconTag;

		record.impressionTracker = impreTag;
		record.completionTracker = completeTag;
		record.action = clickTag;

		Logger.debug(TAG, "getVisualAdRecord: " + record.icon);

		return record;
	}
	
	/**
	 * Reads only id and key, so the cursor's projection must include both.
	 */
	private ContentValues cursorToKeyValues(Cursor c) {
		ContentValues cv = new ContentValues();
		cv.put("id", c.getInt(c.getColumnIndex("id")));
		cv.put("key", c.getString(c.getColumnIndex("key")));

		return cv;
	}

	public ContentResolver getContentResolver() {
		if (context != null) {
			return context.getContentResolver();
		}

		return null;
	}

	/**
	 * 同步数据库和sdcard，删除无用的广告素材和数据库中对应的记录
	 */
	public int syncDbWithSdcard() {
		// Maps each row's path to its id, then compares those paths with the subfolders of
		// VideoAdPaths.adResourceDir that hold exactly four entries. Returns the number of rows
		// and folders removed.
		int count = 0;
		int id = -1;
		File[] files = null;
		File file = null;

		Logger.debug(TAG, "syncDbSdcard");

		// Keyed by path, so two rows with the same path keep only the last id read.
		Map<String, Integer> dbMap = new HashMap<String, Integer>();
		ContentResolver resolver = getContentResolver();
		Cursor cursor = null;

		if (resolver != null) {
			cursor = resolver.query(VideoAdProvider.getContentUri(), new String[] { "id",
					"path" }, null, null, null);
		}
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String dbPath = null;
				do {
					id = cursor.getInt(cursor.getColumnIndex("id"));
					dbPath = cursor.getString(cursor.getColumnIndex("path"));

					dbMap.put(dbPath, id);
					Logger.debug(TAG, "syncDbSdcard path: " + dbPath);
				} while (cursor.moveToNext());
			}
			cursor.close();

			// The folder comparison runs only when the provider query returned a cursor; if the
			// resource directory is missing, nothing more happens and 0 is returned.
			file = new File(VideoAdPaths.adResourceDir);
			if (file.exists() && file.isDirectory()) {
				files = file.listFiles();

				// An empty or unreadable resource directory clears all rows, and count stays 0 in
				// this branch.
				if (files == null || files.length == 0) {
					deleteAllAds();
				} else {
					List<String> sdList = new ArrayList<String>();
					String[] structure = null;
					for (File f : files) {
						if (f != null) {
							structure = f.list();
							if (structure != null && structure.length == 4) {
								sdList.add(f.getAbsolutePath());
							}
						}
					}

					// Folders exist but none has four entries: all rows are cleared and count
					// becomes the number of distinct paths that were in the table, while the
					// folders stay on disk.
					if (sdList.size() == 0) {
						deleteAllAds();
						count = dbMap.size();
					} else {
						List<String> dbList = new ArrayList<String>();
						List<String> compareList = new ArrayList<String>();
						dbList.addAll(dbMap.keySet());
						// With no rows at all, every complete folder is deleted from disk and
						// counted.
						if (dbList.isEmpty()) {
							for (String sdPath : sdList) {
								AdUtils.deleteSpecialFile("Sdcard delete all", sdPath);
							}
							count = sdList.size();
						} else {
							// compareList collects the complete folders that some row path
							// contains as a substring, each normalised to end with the separator.
							for (String sdPath : sdList) {
								if (listContainsPath(dbList, sdPath)) {
									if (sdPath.endsWith(File.separator)) {
										compareList.add(sdPath);
									} else {
										compareList.add(sdPath + File.separator);
									}
								}
							}
							
							int dbCount = 0;
							int sdCount = 0;
							// A row survives only if its path is a substring of some entry in
							// compareList. For example, row path /ads/x matches kept folder
							// /ads/x/, while a row whose folder was incomplete has no entry and is
							// deleted by id.
							for (String dbPath : dbList) {
								if (!listContainsPath(compareList, dbPath)) {
									resolver.delete(Uri.parse(VideoAdProvider.getContentUri()
											+ "/" + dbMap.get(dbPath)), null, null);
									dbCount++;
								}
							}
							
							// Complete folders with no matching row are removed from disk; count
							// then totals deleted rows plus deleted folders.
							for (String sdPath : sdList) {
								if (!listContainsPath(compareList, sdPath)) {
									AdUtils.deleteSpecialFile("syncDbSdcard !and", sdPath);
									sdCount++;
								}
							}

							count = dbCount + sdCount;
						}
					}
				}
			}
		}

		return count;
	}
	
	/**
	 * Returns true if any element contains path as a substring, not only when they are equal; e.g.
	 * the element "/ads/x/" contains the path "/ads/x".
	 */
	private boolean listContainsPath(List<String> list, String path) {
		boolean isContain = false;
		for (String p : list) {
			if (p.contains(path)) {
				isContain = true;
				break;
			}
		}

		return isContain;
	}

}
