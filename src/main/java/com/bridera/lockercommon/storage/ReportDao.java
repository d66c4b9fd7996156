/*
 * Reads and writes rows of the report table through DatabaseManager and maps each row to a
 * ReportEntry. Queries select rows by product, report type and sendType, and readReport turns each
 * cursor row into an entry. The update methods first load the row with getReport, then write back
 * a changed count or running totals. Database errors are caught in each method and come back as
 * -1, null, false or an empty list.
 */
package com.bridera.lockercommon.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bridera.locker.Logger;

import java.util.ArrayList;
import java.util.List;

public class ReportDao {
	private Context context;

	public ReportDao(Context context) {
		this.context = context;
	}

	public int deleteReports(List<ReportEntry> paramList) {
		String s0 = null;
		// Joins the ids of every entry into one IN list, so entries 3, 7 and 9 give "(3,7,9)"; a
		// null or empty list returns -1 without touching the database.
		if (paramList != null) {
			for (ReportEntry entry : paramList) {
				if (s0 == null) {
					s0 = String.valueOf(entry.reportId);
				} else {
					s0 += ("," + entry.reportId);
				}
			}
		}
		if (s0 == null) {
			return -1;
		}
		s0 = "(" + s0 + ")";
		Logger.d("REPORT", "del:" + s0);
		try {
			String s1 = "report_id IN " + s0;
			int i = DatabaseManager.getInstance(context).delete("report", s1, null);
			return i;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	public List<ReportEntry> queryReportsByType(int productId, int reportType) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from report WHERE product=").append(productId);
		sb.append(" AND reportType=").append(reportType);
		// Leaves out rows with sendType 1 or 2, which are exactly the rows queryPendingReports
		// returns.
		sb.append(" AND sendType<>1 AND sendType<>2");
		return queryReports(sb.toString());
	}

	public List<ReportEntry> queryPendingReports(int productId) {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from report WHERE product=").append(productId);
		sb.append(" AND (sendType=1 OR sendType=2)");
		return queryReports(sb.toString());
	}

	private List<ReportEntry> queryReports(String sql) {
		List<ReportEntry> reports = new ArrayList<ReportEntry>();
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance(context).query(sql);
			// A failure part way through is swallowed, so the caller may get only the rows read so
			// far; the cursor is closed in every case.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					reports.add(readReport(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return reports;
	}

	public List<ReportEntry> queryUnsentReports(int productId) {
		List<ReportEntry> reports = new ArrayList<ReportEntry>();
		StringBuilder sb = new StringBuilder();
		sb.append("select * from report WHERE product=").append(productId);
		// Selects the same rows as queryPendingReports, with the cursor loop written out inline.
		sb.append(" AND (sendType=1 OR sendType=2)");
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance(context).query(sb.toString());
			if (cursor != null && cursor.moveToFirst()) {
				do {
					reports.add(readReport(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return reports;
	}

	public ReportEntry getReport(int reportId) {
		String sql = "select * from report where report_id=" + reportId;
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance(context).query(sql);
			if (cursor != null && cursor.moveToFirst()) {
				// Only the first matching row is read; no match or a query failure gives null.
				return readReport(cursor);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	private ReportEntry readReport(Cursor cursor) {
		// Columns are looked up by name, and data1 to data10 fill dataFields slots 0 to 9 in
		// order.
		int reportId = cursor.getInt(cursor.getColumnIndex("report_id"));
		ReportEntry entry = new ReportEntry(reportId);
		entry.count = cursor.getInt(cursor.getColumnIndex("count"));
		entry.time = cursor.getLong(cursor.getColumnIndex("time"));
		entry.reportType = cursor.getInt(cursor.getColumnIndex("reportType"));
		entry.product = cursor.getInt(cursor.getColumnIndex("product"));
		entry.sendType = cursor.getInt(cursor.getColumnIndex("sendType"));
		entry.extra = cursor.getString(cursor.getColumnIndex("extra"));
		entry.dataFields[0] = cursor.getString(cursor.getColumnIndex("data1"));
		entry.dataFields[1] = cursor.getString(cursor.getColumnIndex("data2"));
		entry.dataFields[2] = cursor.getString(cursor.getColumnIndex("data3"));
		entry.dataFields[3] = cursor.getString(cursor.getColumnIndex("data4"));
		entry.dataFields[4] = cursor.getString(cursor.getColumnIndex("data5"));
		entry.dataFields[5] = cursor.getString(cursor.getColumnIndex("data6"));
		entry.dataFields[6] = cursor.getString(cursor.getColumnIndex("data7"));
		entry.dataFields[7] = cursor.getString(cursor.getColumnIndex("data8"));
		entry.dataFields[8] = cursor.getString(cursor.getColumnIndex("data9"));
		entry.dataFields[9] = cursor.getString(cursor.getColumnIndex("data10"));
		return entry;
	}

	public boolean hasReport(int reportId) {
		String sql = "select * from report where report_id=" + reportId;
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance(context).query(sql);
			if (cursor != null) {
				if (cursor.getCount() > 0)
					return true;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * Passes the values straight to the report table insert and returns its result, or -1 if the
	 * insert throws.
	 */
	public long insertReport(ContentValues values) {
		try {
			return DatabaseManager.getInstance(context).insert("report", values);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int deleteReport(int reportId) {
		int result = -1;
		try {
			String[] args = { reportId + "" };
			result = DatabaseManager.getInstance(context).delete("report", "report_id=?", args);
		} catch (Exception e) {
		}
		return result;
	}

	public int incrementCount(int reportId) {
		int result = -1;
		// Read then write: the stored count is loaded and written back one higher, so 4 becomes 5;
		// -1 means no such row or a failed update.
		ReportEntry entry = getReport(reportId);
		if (entry != null) {
			ContentValues values = new ContentValues();
			values.put("count", entry.count + 1);
			String[] args = { reportId + "" };
			try {
				result = DatabaseManager.getInstance(context).update("report", values, "report_id=?", args);
			} catch (Exception e) {
			}
		}
		return result;
	}

	// 累计展示的总时间和展示次数
	public int addUseTime(int reportId, String timeStr) {
		int result = -1;
		ReportEntry entry = getReport(reportId);
		if (entry != null) {
			// data1 holds a show count and data2 a total time, both as decimal strings; with data1
			// "3", data2 "1200" and timeStr "300" they become "4" and "1500". The parsing sits
			// outside the try, so a non-numeric field or timeStr throws NumberFormatException to
			// the caller.
			int showCount = Integer.parseInt(entry.dataFields[0]);
			long showTime = Long.parseLong(entry.dataFields[1]);
			long curTime = Long.parseLong(timeStr);
			ContentValues values = new ContentValues();
			values.put("data1", String.valueOf(showCount + 1));
			values.put("data2", String.valueOf(showTime + curTime));
			String[] args = { reportId + "" };
			try {
				result = DatabaseManager.getInstance(context).update("report", values, "report_id=?", args);
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static class ReportEntry {
		public int reportId;
		public long time;
		public int reportType;
		public int product;
		public int sendType;
		public String extra;
		/**
		 * Ten empty slots, so a fresh entry has no null data fields; readReport overwrites them
		 * from data1 to data10.
		 */
		public final String[] dataFields = { "", "", "", "", "", "", "", "", "", "" };
		public int count = 1;

		/**
		 * New entries start with the current time and a count of 1; readReport replaces both with
		 * the stored values.
		 */
		public ReportEntry(int reportId) {
			this.reportId = reportId;
			this.time = System.currentTimeMillis();
		}

		/**
		 * True when any data field has non-blank text after trimming, or when extra is non-empty;
		 * extra is not trimmed, so an extra of " " still counts.
		 */
		public boolean hasContent() {
			for (String field : dataFields) {
				if (field != null && field.trim().length() > 0) {
					return true;
				}
			}

			if (extra != null && extra.length() > 0) {
				return true;
			}

			return false;
		}
	}
}
