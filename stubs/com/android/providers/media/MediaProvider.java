package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the device's media provider (authority "media"), which a phone has and Robolectric
 * lacks. It keeps the files table of MediaStore.Files for the external storage in a SQLite
 * database, brought up to date from the storage folder before each query, and answers the
 * queries and deletes that the app sends. Register it with
 * Robolectric.setupContentProvider(MediaProvider.class, "media").
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _size INTEGER,"
                + " title TEXT, date_modified INTEGER, parent INTEGER, format INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Adds no row and returns null, where the device's provider inserts a row and returns its
        // uri.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes no row, where the device's provider updates the matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Drops the rows of files that are gone and adds or refreshes the rows of those on disk. */
    private synchronized void scan() {
        Cursor cursor = db.query("files", new String[]{"_data"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            if (!new File(cursor.getString(0)).exists()) {
                db.delete("files", "_data=?", new String[]{cursor.getString(0)});
            }
        }
        cursor.close();
        addFolder(Environment.getExternalStorageDirectory(), 0);
    }

    private void addFolder(File dir, long parent) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            ContentValues values = new ContentValues();
            values.put("_size", file.isDirectory() ? 0 : file.length());
            values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
            values.put("date_modified", file.lastModified() / 1000);
            values.put("parent", parent);
            values.put("format", file.isDirectory() ? 0x3001 : 0x3000);
            String[] path = {file.getPath()};
            if (db.update("files", values, "_data=?", path) == 0) {
                values.put("_data", file.getPath());
                db.insert("files", null, values);
            }
            if (file.isDirectory()) {
                Cursor cursor = db.query("files", new String[]{"_id"}, "_data=?", path, null, null, null);
                cursor.moveToFirst();
                long id = cursor.getLong(0);
                cursor.close();
                addFolder(file, id);
            }
        }
    }
}
