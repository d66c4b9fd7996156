/*
 * Stores and reads news items in a local SQLite table through one shared instance. saveNews and
 * queryNews run under a static lock. saveNews drops incoming items whose title is already stored,
 * inserts the rest in one transaction, and then trims the oldest rows so the table stays near 20
 * entries.
 */
package com.bridera.lockersuit.background.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridera.locker.Logger;
import com.bridera.lockersuit.eventcenter.model.NewsModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsDao {

	private final static Object lock = new Object();
	private static NewsDao instance;
	private SQLiteDatabase database;

	/**
	 * Lazy creation without synchronization. The database is opened for writing once in the
	 * constructor and kept for the instance's lifetime.
	 */
	public static NewsDao getInstance(Context context) {
		if (instance == null) {
			instance = new NewsDao(context);
		}
		return instance;
	}

	private NewsDao(Context context) {
		NewsOpenHelper newsOpenHelper = new NewsOpenHelper(context, "newsDb",
				null, 1);
		database = newsOpenHelper.getWritableDatabase();
	}

	public boolean saveNews(List<NewsModel> models) {
		synchronized (lock) {
			int excess;
			Cursor cursor;
			boolean isSuccess = false;
			final int MAX_DATA_COUNT = 20;
			List<String> data = new ArrayList<String>();
			final String NEWS_TABLE = "news";

			// Loads every stored name so incoming items can be checked against it by title.
			cursor = database.rawQuery("select name from " + NEWS_TABLE, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					data.add(cursor.getString(0));
				}
				cursor.close();
				Logger.debug("NewsDao", "数据库已有：" + data.size() + "条");
				for (Iterator<NewsModel> iterator = models.iterator(); iterator
						.hasNext();) {
					NewsModel newsModel = iterator.next();
					String title = newsModel.getTitle();
					if (data.contains(title)) {
						// Removes duplicates from the caller's own list, so after the call models
						// holds only the items that were inserted.
						iterator.remove();
					}
				}

				Logger.debug("NewsDao", "新新闻有：" + models.size() + "条");
				// Returns true only when at least one new row was inserted. If every item was a
				// duplicate, the result is false even though the call succeeded.
				if (models.size() > 0) {
					database.beginTransaction();

					for (Iterator<NewsModel> iterator1 = models.iterator(); iterator1
							.hasNext();) {
						NewsModel newsModel1 = iterator1.next();
						database.insert(
								NEWS_TABLE,
								null,
								newsModel1.toContentValues());
					}

					database.setTransactionSuccessful();
					database.endTransaction();

					isSuccess = true;
				}
				// keep only the newest entries
				excess = (data.size() + models.size()) - MAX_DATA_COUNT;
				if (excess > 0) {
					database.execSQL((new StringBuilder(
							"DELETE FROM news WHERE rowid in (SELECT rowid FROM news LIMIT "))
							.append(excess).append(")").toString());
					Logger.debug("NewsDao",
							(new StringBuilder("删除旧新闻：")).append(excess)
									.append("条").toString());
				}
			}
			return isSuccess;
		}
	}

	/**
	 * category must not be null, and an empty string means no filter. Column 2 is passed before
	 * column 1 to the NewsModel constructor.
	 */
	public ArrayList<NewsModel> queryNews(String category, int top) {
		synchronized (lock) {
			ArrayList<NewsModel> newsModels = new ArrayList<NewsModel>();
			Cursor cursor = database.rawQuery(
					buildQuery(category, top),
					category.equals("") ? null : new String[] { category });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					newsModels.add(new NewsModel(cursor.getString(2), cursor
							.getString(1), cursor.getString(3), cursor
							.getString(4), cursor.getString(5), cursor
							.getString(6)));
				}
				cursor.close();
			}
			return newsModels;
		}
	}

	public boolean hasNews() {
		boolean hasNews = false;
		try {
			Cursor cursor = database.rawQuery(
					"select * from news",
					null);
			// True if at least one row exists. Any exception, such as a missing table, gives
			// false.
			if (cursor.moveToFirst()) {
				hasNews = true;
				cursor.close();
			}
		} catch (Exception exception) {
		}
		return hasNews;
	}

	/**
	 * Builds the query newest-first by id. For ("sports", 5) it gives "select * from news where
	 * category=? order by id desc limit 5". A top of 0 or less adds no limit.
	 */
	private String buildQuery(String category, int top) {
		String query = "select";
		String restriction = "";
		String orderBy = " order by id desc";
		String from = " from news";
		if (!category.equals("")) {
			restriction = " where category=?";
		}
		if (top > 0) {
			orderBy = (new StringBuilder(orderBy)).append(" limit ")
					.append(top).toString();
		}
		query = (new StringBuilder(String.valueOf(query))).append(" *")
				.append(from).append(restriction).append(orderBy).toString();
		return query;
	}
}
