/*
 * Accepts report inserts and deletes as a ContentProvider and runs them later on TaskDispatcher,
 * so insert and delete return at once with null and -1. saveReport inserts, replaces or updates a
 * row depending on reportType, sendType and whether the row exists, then asks ReportManager to
 * flush for sendType 1 or 2. markSwitchDataChanged stores in SPCloudDao whether a report's extra
 * is about to change.
 */
package com.bridera.lockercommon.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bridera.locker.ReportFields;
import com.bridera.locker.Logger;
import com.bridera.locker.ReportManager;
import com.bridera.locker.TaskDispatcher;
import com.bridera.locker.UserActionManager;

public class ReportProvider extends ContentProvider {
	private static Uri reportUri;
	private ReportDao reportDao;

	public static synchronized Uri getUri() {
		// Built lazily from the package name; while UserActionManager has no context it stays null
		// and is tried again on the next call.
		if (reportUri == null && UserActionManager.getContext() != null) {
			reportUri = Uri.parse("content://" + UserActionManager.getContext().getPackageName() + "." + ReportProvider.class.getSimpleName());
		}
		return reportUri;
	}

	@Override
	public boolean onCreate() {
		reportDao = new ReportDao(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
	                    String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, final ContentValues values) {
		TaskDispatcher.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				saveReport(values);
			}
		});
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, final String[] selectionArgs) {
		TaskDispatcher.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				int reportId = -1;
				try {
					// A missing or non-numeric first selection argument leaves the id at -1, and
					// nothing is done.
					reportId = Integer.parseInt(selectionArgs[0]);
				} catch (Exception e) {
				}
				if (reportId >= 0) {
					markSwitchDataChanged(reportId, null, true);
					reportDao.deleteReport(reportId);
				}
			}
		});
		return -1;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
	                  String[] selectionArgs) {
		return 0;
	}

	private void saveReport(ContentValues values) {
		SPCloudDao spCloudDao = StorageProvider.get(getContext(), SPCloudDao.class);

		boolean isLockerReport = false;
		// getAsInteger gives null for a missing key, so these three keys must be present or the
		// unboxing throws.
		int reportType = values.getAsInteger("reportType");
		int reportId = values.getAsInteger("report_id");
		int send_type = values.getAsInteger("sendType");

		if (reportType == 1) {
			isLockerReport = true;
		}

		if (isLockerReport) {
			// For type 1 a row is inserted when none exists, or when the values carry data and
			// sendType is not 3; otherwise the existing row is updated in place.
			if (!reportDao.hasReport(reportId) || (ReportFields.hasData(values) && send_type != 3)) {
				long er = reportDao.insertReport(values);
				Logger.d("LockerReportManager", reportId + " ,op inserReportEntity : " + er);
			} else if (send_type == 3) { // 展示统计类型，累计展示时间和展示次数
				String useTimeStr = values.getAsString("data2");
				int flag = reportDao.addUseTime(reportId, useTimeStr);
				Logger.d("LockerReportManager", reportId + " , op update : " + flag + ", add useTime: " + useTimeStr);
				return;
			} else {
				int flag = reportDao.incrementCount(reportId);
				Logger.d("LockerReportManager", reportId + " , op update : " + flag);
			}
		} else {
			// Other types replace the row; the extra comparison must run before deleteReport,
			// while the old row still exists.
			markSwitchDataChanged(reportId, values.getAsString("extra"), false);
			reportDao.deleteReport(reportId);
			reportDao.insertReport(values);
		}

		if (send_type == 1) {
			ReportManager.flush(true);
		} else if (send_type == 2) {
			String prefUnonReport = spCloudDao.getString("REPORT_INFO_NOW_ONE", "");
			// A plain substring test of the decimal id against the stored preference string picks
			// flush(false) over flush(true).
			if (prefUnonReport.contains("" + reportId)) {
				ReportManager.flush(false);
			} else {
				ReportManager.flush(true);
			}
		}
	}

	private void markSwitchDataChanged(int reportId, String reportExtra, boolean isDelete) {
		boolean hasSwitchDataChanged = true;
		ReportDao.ReportEntry entry = reportDao.getReport(reportId);
		if (isDelete) {
			// On delete the flag is set only when a row exists; on save it is set when there is no
			// row, or when the stored extra is non-null and differs from the new one.
			hasSwitchDataChanged = entry != null;
		} else {
			if (entry == null) {
				hasSwitchDataChanged = true;
			} else {
				if (entry.extra == null) {
					hasSwitchDataChanged = false;
				} else {
					if (entry.extra.equals(reportExtra)) {
						hasSwitchDataChanged = false;
					} else {
						hasSwitchDataChanged = true;
					}
				}
			}
		}
		SPCloudDao spprov = StorageProvider.get(getContext(), SPCloudDao.class);
		spprov.putBoolean("HAS_SWITCH_DATA_CHANGED", hasSwitchDataChanged);
	}
}
