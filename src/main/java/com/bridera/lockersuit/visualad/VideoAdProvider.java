package com.bridera.lockersuit.visualad;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The table of downloaded video ads, with the columns AdRecordStore reads and writes. The
 * content URI names the table; "/id" after it names one row.
 */
public class VideoAdProvider extends ContentProvider {

	public static final String AUTHORITY = "com.bridera.lockersuit.visualad";
	private static final String TABLE = "visual_ad";
	private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

	private SQLiteOpenHelper helper;

	public static Uri getContentUri() {
		return CONTENT_URI;
	}

	@Override
	public boolean onCreate() {
		// Lazy: the database file is created on the first getReadableDatabase or
		// getWritableDatabase call.
		helper = new SQLiteOpenHelper(getContext(), "visual_ad.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " state INTEGER, download_phase INTEGER, setup_time INTEGER,"
						+ " update_time INTEGER, total INTEGER, duration INTEGER, click_time INTEGER,"
						+ " key TEXT, path TEXT,"
						+ " image_key TEXT, image_name TEXT, image_width INTEGER, image_height INTEGER, image_url TEXT,"
						+ " icon_key TEXT, icon_name TEXT, icon_width INTEGER, icon_height INTEGER, icon_url TEXT,"
						+ " video_key TEXT, video_name TEXT, video_width INTEGER, video_height INTEGER, video_url TEXT,"
						+ " txt_headline TEXT, txt_main TEXT, txt_cta TEXT, txt_rating TEXT,"
						+ " impre_url TEXT, complete_url TEXT, click_url TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static boolean isRow(Uri uri) {
		// The table URI has one path segment; a second, as in "/visual_ad/7", makes it a row URI.
		return uri.getPathSegments().size() > 1;
	}

	/** Adds "id=?" to the selection when the URI names a row. */
	private static String select(Uri uri, String selection) {
		if (!isRow(uri)) {
			return selection;
		}
		// The caller's selection is put in parentheses, so an OR inside it cannot get past the id
		// match.
		return TextUtils.isEmpty(selection) ? "id=?" : "id=? AND (" + selection + ")";
	}

	/** Puts the row's id first among the arguments when the URI names a row. */
	private static String[] args(Uri uri, String[] selectionArgs) {
		if (!isRow(uri)) {
			return selectionArgs;
		}
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		// The id goes first to match the first "?" that select adds. For "/visual_ad/7" with args
		// ["0"] this gives ["7", "0"].
		args[0] = uri.getLastPathSegment();
		if (count > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, count);
		}
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return helper.getReadableDatabase().query(TABLE, projection, select(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The URI is not looked at, so every insert goes into the table.
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		// insert gives -1 on failure, which becomes a null URI; otherwise the new row id is
		// appended.
		return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(TABLE, values, select(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(TABLE, select(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
