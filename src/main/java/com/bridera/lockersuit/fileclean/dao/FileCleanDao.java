/*
 * Reads and writes the scan-and-clean tables of a local SQLite database through one lazily created
 * singleton, and imports package and path rows into it from a second database opened by
 * NewsDatabaseOpener. Base-path rows in t1 are tied to package rows in t2 by the link table t3,
 * whose c column holds a t1.b path id and whose b column holds a t2.b value. Task rows go to t4,
 * result files to t5 and update records to t7; deleteFinishedTasks and deleteUnfinishedTasks
 * remove t4 rows together with the t5 rows whose b names them. fillRemainsFromPaths hashes path
 * segments to find matching packages, then hands them to fillLocalDataForPackages, which copies
 * their rows into t2, t1 and t3. Every method gets its connection through getWritableDatabase, and
 * most catch exceptions, log them under the MSSCAN tag and return an empty or default result.
 */
package com.bridera.lockersuit.fileclean.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bridera.locker.Logger;
import com.bridera.locker.NewsDatabaseOpener;
import com.bridera.lockercommon.storage.StorageProvider;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.fileclean.common.scan.DataTransUtil;
import com.bridera.lockersuit.fileclean.common.tools.HashUtil;
import com.bridera.lockersuit.fileclean.model.BasePathEntity;
import com.bridera.lockersuit.fileclean.model.PackageEntity;
import com.bridera.lockersuit.fileclean.model.ResultFileEntity;

import java.util.ArrayList;
import java.util.List;

public class FileCleanDao {
    /**
     * Single shared instance, created on the first getInstance call and never replaced afterwards.
     */
    private static FileCleanDao instance;
    /**
     * Helper for the local database; every query below reaches it through getWritableDatabase.
     */
    private MSDataBase database;

    /**
     * Private so that instances come only from getInstance, which passes the application context
     * from GlobalConfig.
     */
    private FileCleanDao(Context context) {
        database = new MSDataBase(context);
    }

    /**
     * Lazily creates the singleton. The class-level lock stops two threads that call this at the
     * same time from building two instances and two database helpers.
     */
    public static FileCleanDao getInstance() {
        synchronized (FileCleanDao.class) {
            if (instance == null) {
                instance = new FileCleanDao(GlobalConfig.getContext());
            }
            return instance;
        }
    }

    /**
     * Returns the helper's writable database, or null if opening it throws. Callers that use the
     * result directly then hit a NullPointerException; those wrapped in try blocks catch and log
     * it and return their default value.
     */
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;
        try {
            db = database.getWritableDatabase();
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        }
        return db;
    }

    public List<BasePathEntity> getAllBasePaths() {
        // hex() renders the blob column l as a hex string, exposed as hex_base_path. Only rows
        // with d = 0 are returned, so columnDFlag below comes out false for every entry.
        String sql = "SELECT *, hex(l) hex_base_path FROM t1 WHERE d = 0 ";
        Cursor cursor = null;
        List<BasePathEntity> result = new ArrayList<BasePathEntity>();
        try {
            cursor = getWritableDatabase().rawQuery(sql, null);
            if (cursor == null)
                return result;
            // On an empty result moveToFirst leaves the cursor after the last row, so the while
            // test fails at once and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BasePathEntity bp = new BasePathEntity();
                bp.id = cursor.getLong(cursor.getColumnIndex("a"));
                bp.pathId = cursor.getLong(cursor.getColumnIndex("b"));
                bp.columnC = cursor.getInt(cursor.getColumnIndex("c"));
                bp.hexBasePath = cursor.getString(cursor.getColumnIndex("hex_base_path"));
                bp.path = cursor.getString(cursor.getColumnIndex("m"));
                bp.columnDFlag = (cursor.getInt(cursor.getColumnIndex("d")) == 1) ? true : false;
                bp.columnE = cursor.getInt(cursor.getColumnIndex("e"));
                bp.columnF = cursor.getInt(cursor.getColumnIndex("f"));
                bp.columnK = cursor.getString(cursor.getColumnIndex("k"));
                bp.columnG = cursor.getInt(cursor.getColumnIndex("g"));
                bp.columnH = cursor.getInt(cursor.getColumnIndex("h"));
                result.add(bp);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // Any failure, including a null database, ends the loop and returns the rows read so
            // far.
            Logger.exception("MSSCAN", e.getCause());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public List<PackageEntity> getPackageList() {
        // hex_pkg is the hex form of blob column f, the same form that markRealPackages matches
        // against.
        String sql = "SELECT *, hex(f) hex_pkg FROM t2";
        Cursor cursor = null;
        List<PackageEntity> result = new ArrayList<PackageEntity>();
        try {
            cursor = getWritableDatabase().rawQuery(sql, null);
            if (cursor == null)
                return result;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PackageEntity pkg = new PackageEntity();
                pkg.id = cursor.getLong(cursor.getColumnIndex("a"));
                pkg.packageId = cursor.getLong(cursor.getColumnIndex("b"));
                pkg.hexPackage = cursor.getString(cursor.getColumnIndex("hex_pkg"));
                // Column g is kept as raw bytes, with no conversion.
                pkg.columnG = cursor.getBlob(cursor.getColumnIndex("g"));
                pkg.columnD = cursor.getInt(cursor.getColumnIndex("d"));
                pkg.columnE = cursor.getInt(cursor.getColumnIndex("e"));
                // c is 1 only for rows flagged by markRealPackages or imported by
                // fillLocalDataForPackages; any other value gives false.
                pkg.realPackage = (cursor.getInt(cursor.getColumnIndex("c")) == 1) ? true : false;
                result.add(pkg);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public List<BasePathEntity> getBasePathsOfTask(long taskId) {
        // Joins t1 to t3 on the path id and keeps the rows linked to the given id whose j is 2 or
        // 3. For example, taskId 5 selects the t1 rows that have a t3 row with b = 5 and c = t1.b,
        // and j in {2, 3}.
        String sql = "SELECT t1.a,t1.b,t1.c,t1.m,t1.d,t1.e,t1.f,t1.k,t1.g,t1.h,t1.i,t1.j,hex(t1.l) hex_base_path FROM t1,t3 WHERE t3.c=t1.b AND t3.b = "
                + taskId + " AND (t1.j=2 OR t1.j=3)";
        Cursor cursor = null;
        List<BasePathEntity> result = new ArrayList<BasePathEntity>();
        try {
            cursor = getWritableDatabase().rawQuery(sql, null);
            if (cursor == null)
                return result;
            // moveToNext from the starting position before the first row visits every row. It also
            // stops at once on an empty result, so no separate moveToFirst is needed.
            while (cursor.moveToNext()) {
                BasePathEntity bp = new BasePathEntity();
                bp.id = cursor.getLong(cursor.getColumnIndex("a"));
                bp.pathId = cursor.getLong(cursor.getColumnIndex("b"));
                bp.columnC = cursor.getInt(cursor.getColumnIndex("c"));
                bp.hexBasePath = cursor.getString(cursor.getColumnIndex("hex_base_path"));
                bp.path = cursor.getString(cursor.getColumnIndex("m"));
                bp.columnDFlag = (cursor.getInt(cursor.getColumnIndex("d")) == 1) ? true : false;
                bp.columnE = cursor.getInt(cursor.getColumnIndex("e"));
                bp.columnF = cursor.getInt(cursor.getColumnIndex("f"));
                bp.columnK = cursor.getString(cursor.getColumnIndex("k"));
                bp.columnG = cursor.getInt(cursor.getColumnIndex("g"));
                bp.columnH = cursor.getInt(cursor.getColumnIndex("h"));
                // getColumnIndexOrThrow throws IllegalArgumentException if column i is missing.
                // That is caught below, and the rows already added are returned.
                bp.columnI = cursor.getInt(cursor.getColumnIndexOrThrow("i"));
                bp.ownType = cursor.getInt(cursor.getColumnIndex("j"));
                result.add(bp);
            }
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public int countSpecialBasePaths() {
        // Uses the same join and j filter as getBasePathsOfTask, but over all linked ids. A path
        // linked through several t3 rows is counted once for each link.
        String sql = "SELECT COUNT(1) FROM t1,t3 WHERE t3.c=t1.b AND (t1.j=2 OR t1.j=3)";
        Cursor cursor = null;
        int result = 0;
        try {
            cursor = getWritableDatabase().rawQuery(sql, null);
            if (cursor == null)
                return result;
            // COUNT returns exactly one row, so the loop runs once. result stays 0 only if the
            // query fails or the cursor is null.
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public List<BasePathEntity> getOtherBasePathsOfTask(long taskId) {
        // Keeps linked rows whose j is not 3, except those with j = 2 and f = 999999. Traced: j=1
        // is kept; j=2 with f=5 is kept, and is also returned by getBasePathsOfTask; j=2 with
        // f=999999 is dropped, and so is any j=3.
        String sql = "SELECT t1.a,t1.b,t1.c,t1.m,t1.d,t1.e,t1.f,t1.k,t1.g,t1.h,t1.i,t1.j,hex(t1.l) hex_base_path FROM t1,t3 WHERE t3.c=t1.b AND t3.b = "
                + taskId + " AND (t1.j!=2 OR t1.f<>999999) AND t1.j!=3";

        Cursor cursor = null;
        List<BasePathEntity> result = new ArrayList<BasePathEntity>();
        try {
            cursor = getWritableDatabase().rawQuery(sql, null);
            if (cursor == null)
                return result;
            while (cursor.moveToNext()) {
                BasePathEntity bp = new BasePathEntity();
                bp.id = cursor.getLong(cursor.getColumnIndex("a"));
                bp.pathId = cursor.getLong(cursor.getColumnIndex("b"));
                bp.columnC = cursor.getInt(cursor.getColumnIndex("c"));
                bp.hexBasePath = cursor.getString(cursor.getColumnIndex("hex_base_path"));
                bp.path = cursor.getString(cursor.getColumnIndex("m"));
                bp.columnDFlag = (cursor.getInt(cursor.getColumnIndex("d")) == 1) ? true : false;
                bp.columnE = cursor.getInt(cursor.getColumnIndex("e"));
                bp.columnF = cursor.getInt(cursor.getColumnIndex("f"));
                bp.columnK = cursor.getString(cursor.getColumnIndex("k"));
                bp.columnG = cursor.getInt(cursor.getColumnIndex("g"));
                bp.columnH = cursor.getInt(cursor.getColumnIndex("h"));
                bp.columnI = cursor.getInt(cursor.getColumnIndexOrThrow("i"));
                bp.ownType = cursor.getInt(cursor.getColumnIndex("j"));
                result.add(bp);
            }
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public int countUnselectedBasePaths() {
        int result = 0;
        Cursor cursor = null;
        try {
            // Reads every t2 row. Their packageId values (t2.b) become the comma-separated list
            // used in the IN clause; for example, ids 4 and 9 give "4,9".
            List<PackageEntity> pkgs = getInstance().getPackageList();
            String pkgids = "";
            if (pkgs != null) {
                for (PackageEntity p : pkgs) {
                    if (pkgids.length() == 0) {
                        pkgids += p.packageId;
                    } else {
                        pkgids += "," + p.packageId;
                    }
                }
            }
            // The condition (j!=2 OR (j=2 AND f!=999999)) AND j!=3 selects the same rows as
            // getOtherBasePathsOfTask, but over every package listed in t2 instead of one id.
            String sql = "SELECT COUNT(1) FROM t1,t3 WHERE t3.c=t1.b AND" +
                    " (t1.j!=2 OR " +
                    "(t1.j=2 AND t1.f!=999999))" +
                    " AND t1.j!=3 AND t3.b in (" + pkgids + ")";
            cursor = getWritableDatabase().rawQuery(sql, null);
            if (cursor == null)
                return result;
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Writes one t4 row, mapping recordid to b, type to d, cleaned to e, ts to f, has_result to g
     * and feedback to h. Returns the new row id, or -1 if the insert fails or throws. The g value
     * decides later cleanup: deleteFinishedTasks removes rows with g not 0, and
     * deleteUnfinishedTasks removes those with g = 0.
     */
    public long insertTask(long recordid, int type, int cleaned, int feedback, int has_result, long ts) {
        long flag = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("b", recordid);
            cv.put("d", type);
            cv.put("e", cleaned);
            cv.put("h", feedback);
            cv.put("f", ts);
            cv.put("g", has_result);
            flag = getWritableDatabase().insert("t4", null, cv);
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        }
        return flag;
    }

    /**
     * Adds a t7 row with b = taskId and c = fileId. deleteUnfinishedTasks later clears all of t7,
     * whatever the b value.
     */
    public void insertUpdateRecord(long taskId, long fileId) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("b", taskId);
            cv.put("c", fileId);
            getWritableDatabase().insert("t7", null, cv);
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        }
    }

    /**
     * Adds a t5 row linking taskId (b) to fileId (c), with type in d. getResultFiles reads these
     * rows back by b.
     */
    public void insertResultFile(long taskId, long fileId, long type) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("b", taskId);
            cv.put("c", fileId);
            cv.put("d", type);
            getWritableDatabase().insert("t5", null, cv);
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        }
    }

    /**
     * Returns null only when the cursor is null. On an exception it returns the rows read so far,
     * which may be an empty list.
     */
    public ArrayList<ResultFileEntity> getResultFiles(long taskid) {
        Cursor cursor = null;
        ArrayList<ResultFileEntity> result = new ArrayList<ResultFileEntity>();
        try {
            String sql = "SELECT * FROM t5 WHERE b=" + taskid;
            cursor = getWritableDatabase().rawQuery(sql, null);
            if (cursor == null)
                return null;
            while (cursor.moveToNext()) {
                ResultFileEntity r_f = new ResultFileEntity();
                long recordid = cursor.getLong(cursor.getColumnIndex("c"));
                long datatype = cursor.getLong(cursor.getColumnIndex("a"));
                long parent = cursor.getLong(cursor.getColumnIndex("d"));
                long taskid2 = cursor.getLong(cursor.getColumnIndex("b"));
                // Column mapping: id comes from a, fileId from c, type from d and taskId from b,
                // matching what insertResultFile writes.
                r_f.id = datatype;
                r_f.fileId = recordid;
                r_f.type = parent;
                r_f.taskId = taskid2;
                result.add(r_f);
            }
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes the t5 rows whose column c is in the given list; c is the column that
     * insertResultFile fills with fileId. A null list does nothing.
     */
    public void deleteResultFiles(List<Long> task_ids) {
        if (task_ids != null) {
            try {
                String where = null;
                // Builds a parenthesised list; for example, [3, 7] gives "(3,7)".
                for (long task : task_ids) {
                    if (where == null) {
                        where = "(" + task;
                    } else
                        where = where + "," + task;
                }
                where = where + ")";
                int flag = getWritableDatabase().delete("t5", "c in " + where, null);
                // delete returns the number of rows removed. 0 is logged as an error; otherwise
                // the id list is logged.
                if (flag == 0) {
                    Logger.error("MSDeepCleanDao", "delete from result_file record fail.");
                } else {
                    Logger.info("MSDeepCleanDao", "Delete " + where + " record(s) from t_result_file.");
                }
            } catch (Exception e) {
                Logger.exception("MSSCAN", e.getCause());
            }
        }
    }

    /**
     * Rebuilds the c flag of t2 from DataTransUtil.realPackageMap. First every row is reset to 0,
     * then the rows whose hex(f) equals a map key are set to 1.
     */
    public void markRealPackages() {
        // The refresh runs first so that the key set read below is current.
        DataTransUtil.refreshRealPackageAndNameMap();
        try {
            // This reset stays in place even if the later update fails, which leaves every row at
            // 0.
            getWritableDatabase().execSQL("update " + "t2" + " set " + "c" + "=0");
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        }
        StringBuilder builder = new StringBuilder();
        // Each key is quoted and followed by a comma; for example, keys k1 and k2 give 'k1','k2',
        // and the trailing comma is cut off when the SQL is formatted.
        for (String pkg : DataTransUtil.realPackageMap.keySet()) {
            builder.append("'" + pkg + "',");
        }
        // With no keys, every row keeps c = 0 and no second update is issued.
        if (builder.length() == 0) {
            return;
        }
        // SQLite's hex() yields uppercase hex digits, so a key matches only if it is written in
        // exactly that form.
        String sql = "update " + "t2" + " set " + "c" + "=%d where hex(" + "f" + ") in (%s)";
        sql = String.format(sql, 1, builder.substring(0, builder.length() - 1));
        try {
            getWritableDatabase().execSQL(sql);
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        }
    }

    /**
     * For each path, joins the hashes of its non-empty segments into one string. It then asks the
     * second database which packages have a path row whose hex(b) equals one of these strings, and
     * copies those packages into the local database through fillLocalDataForPackages.
     */
    public void fillRemainsFromPaths(ArrayList<String> paths) {
        Log.e("fillRemainsData", "=============== fillRemainsData start");
        if (paths == null || paths.size() == 0)
            return;
        // Each early return below closes this database before leaving.
        SQLiteDatabase db_thirdParty = NewsDatabaseOpener.openDatabase();
        if (db_thirdParty == null) {
            return;
        }
        StringBuilder all_md5_ori = new StringBuilder();
        StringBuilder md5_ori = new StringBuilder();
        for (String path : paths) {
            // The builder is reused for every path, so it is cleared to keep each path's hash
            // string separate.
            md5_ori.setLength(0);
            // Splitting on / yields empty pieces for leading, trailing or doubled slashes. Those
            // pieces, and pieces of only spaces, are skipped, so "/a//b/" hashes only a and then
            // b.
            String[] tmp = path.split("/");
            for (String l : tmp) {
                if (l.trim().equals(""))
                    continue;
                md5_ori.append(HashUtil.hashStringWrapped(l));
            }
            if (md5_ori.length() > 0) {
                // A path with no non-empty segment adds nothing. Every other path adds one quoted
                // entry followed by a comma.
                all_md5_ori.append("'" + md5_ori + "',");
            }
        }
        if (all_md5_ori.length() == 0) {
            db_thirdParty.close();
            return;
        }
        // t3 links t1 path rows (t3.c = t1.a) to t2 package rows (t2.a = t3.b). DISTINCT keeps one
        // row per package even when several of its paths match.
        String sql = "select DISTINCT hex(t2.b) as %s from t1,t2,t3 where hex(t1.b) in " +
                "(%s) and t3.c=t1.a and t2.a=t3.b";
        // The trailing comma of the list is cut off before the list goes into the IN clause.
        sql = String.format(sql, "pkgname", all_md5_ori.substring(0, all_md5_ori.length() - 1));
        Cursor cursor = null;
        try {
            cursor = db_thirdParty.rawQuery(sql, null);
        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        }
        if (cursor == null) {
            db_thirdParty.close();
            return;
        }
        // No matching package means there is nothing to copy, so the cursor and the database are
        // both closed and the method returns.
        if (cursor.getCount() == 0) {
            cursor.close();
            db_thirdParty.close();
            return;
        }
        StringBuilder sb_pkgnames = new StringBuilder();
        while (cursor.moveToNext()) {
            // Packages are passed on as quoted hex strings, the same form that
            // fillLocalDataForPackages compares with hex(b).
            sb_pkgnames.append("'" + cursor.getString(cursor.getColumnIndex("pkgname")) + "',");
        }
        cursor.close();
        Log.e("fillRemainsData", "=============== fillRemainsData end");
        // Closed before the call because fillLocalDataForPackages opens its own connection through
        // NewsDatabaseOpener.openDatabase.
        db_thirdParty.close();
        fillLocalDataForPackages(sb_pkgnames.substring(0, sb_pkgnames.length() - 1));
    }

    /**
     * Synchronized on the instance so that two imports do not interleave inside the local
     * transaction. pkgs_ori is a comma-separated list of quoted hex strings placed directly into
     * an IN clause; a null or empty list returns at once.
     */
    public synchronized void fillLocalDataForPackages(String pkgs_ori) {
        if (pkgs_ori == null || pkgs_ori.length() == 0)
            return;
        SQLiteDatabase db_thirdParty = NewsDatabaseOpener.openDatabase();
        if (db_thirdParty == null) {
            return;
        }
        Log.e("fillLoaclData", "=============== fillLoaclData start");
        // Reads the external t2 rows of the requested packages. Their a column is the package id
        // used for the t3 lookups below.
        String sql = "select a,b,c,d,e from t2 where hex(b) in (" + pkgs_ori + ")";
        Cursor cursor = db_thirdParty.rawQuery(sql, null);
        if (cursor == null) {
            db_thirdParty.close();
            return;
        }

        // All local writes below share one transaction, so a failure rolls back the wipe and the
        // partial import together.
        getWritableDatabase().beginTransaction();
        // Once an earlier import has set this flag, the local t2, t1 and t3 tables are emptied
        // first. Each later import therefore replaces the copied data rather than adding to it.
        boolean parking = StorageProvider.get(GlobalConfig.getContext(), SPConfigDao.class).getBoolean("IsCreateLoaclDatabase", false);
        if (parking) {
            getWritableDatabase().delete("t2", null, null);
            getWritableDatabase().delete("t1", null, null);
            getWritableDatabase().delete("t3", null, null);
        }
        // Holds the path ids already copied in this call. A path shared by several packages is
        // inserted into t1 once, and its t3 link is written only for the first package that brings
        // it.
        List<Integer> added_ids = new ArrayList<Integer>();
        try {
            while (cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                int pkg_id = cursor.getInt(cursor.getColumnIndex("a"));
                // Each imported package starts with c = 1. The external a becomes the local b, and
                // the external blobs b and c go to f and g.
                cv.put("c", 1);
                cv.put("b", pkg_id);
                cv.put("d", cursor.getInt(cursor.getColumnIndex("d")));
                cv.put("e", cursor.getInt(cursor.getColumnIndex("e")));
                cv.put("f", cursor.getBlob(cursor.getColumnIndex("b")));
                cv.put("g", cursor.getBlob(cursor.getColumnIndex("c")));
                getWritableDatabase().insert("t2", null, cv);

                // Fetches the external path rows linked to this package through t3; pkg_id is
                // concatenated into the SQL.
                Cursor tmp_cursor = db_thirdParty.rawQuery("select t1.a,t1.h,t1.e,t1.d,t1.i,t1.j,t1.k"
                        + ",t1.g,t1.f,t1.b,t1.c from t3,t1 where t3.b=" + pkg_id
                        + " and t3.c=t1.a", null);
                if (tmp_cursor != null) {
                    while (tmp_cursor.moveToNext()) {
                        int path_id = tmp_cursor.getInt(tmp_cursor.getColumnIndex("a"));
                        if (!added_ids.contains(path_id)) {
                            ContentValues t3_values = new ContentValues();
                            t3_values.put("b", pkg_id);
                            t3_values.put("c", path_id);
                            getWritableDatabase().insert("t3", null, t3_values);

                            ContentValues t1_values = new ContentValues();
                            // Columns are remapped, not copied by name: external h, e, d, i, j, k,
                            // g and f go to local c, e, f, g, h, i, j and k. Blob b goes to l,
                            // which the base-path queries later read through hex(l).
                            t1_values.put("b", path_id);
                            t1_values.put("c", tmp_cursor.getInt(tmp_cursor.getColumnIndex("h")));
                            t1_values.put("e", tmp_cursor.getInt(tmp_cursor.getColumnIndex("e")));
                            t1_values.put("f", tmp_cursor.getInt(tmp_cursor.getColumnIndex("d")));
                            t1_values.put("g", tmp_cursor.getInt(tmp_cursor.getColumnIndex("i")));
                            t1_values.put("h", tmp_cursor.getInt(tmp_cursor.getColumnIndex("j")));
                            t1_values.put("i", tmp_cursor.getInt(tmp_cursor.getColumnIndex("k")));
                            t1_values.put("j", tmp_cursor.getInt(tmp_cursor.getColumnIndex("g")));
                            t1_values.put("k", tmp_cursor.getString(tmp_cursor.getColumnIndex("f")));
                            t1_values.put("l", tmp_cursor.getBlob(tmp_cursor.getColumnIndex("b")));
                            // Blob c is decoded as UTF-8 into the text column m, which the
                            // base-path queries read as path. A null blob here throws; the
                            // exception is caught below and the import is rolled back.
                            t1_values.put("m", new String(tmp_cursor.getBlob(tmp_cursor.getColumnIndex("c")), "UTF-8"));
                            getWritableDatabase().insert("t1", null, t1_values);
                            added_ids.add(path_id);
                        } else
                            continue;
                    }
                    tmp_cursor.close();
                }
            }
            cursor.close();
            // The transaction is marked for commit only after every row is written. An exception
            // before this point makes endTransaction roll back.
            getWritableDatabase().setTransactionSuccessful();

        } catch (Exception e) {
            Logger.exception("MSSCAN", e.getCause());
        } finally {
            // endTransaction commits or rolls back depending on whether setTransactionSuccessful
            // ran. The flag is set to true in both cases, so the next import wipes the local
            // tables first.
            if (getWritableDatabase().inTransaction()) {
                getWritableDatabase().endTransaction();
                StorageProvider.get(GlobalConfig.getContext(), SPConfigDao.class).putBoolean("IsCreateLoaclDatabase", true);
            }

            db_thirdParty.close();
            Log.e("fillLoaclData", "=============== fillLoaclData end");
        }
    }

    /**
     * Starts a transaction on the local database; each call is paired with commitTransaction.
     */
    public void beginTransaction2() {
        getWritableDatabase().beginTransaction();
    }

    /**
     * Marks the current transaction successful and ends it, which commits its writes. Exceptions,
     * such as having no open transaction, are silently dropped.
     */
    public void commitTransaction() {
        try {
            getWritableDatabase().setTransactionSuccessful();
            getWritableDatabase().endTransaction();
        } catch (Exception e) {

        }
    }

    /**
     * Deletes every t4 task whose g is not 0, along with the t5 rows whose b names those tasks, in
     * one transaction. For example, tasks 3 and 7 give the list "(3,7)", which both deletes use.
     */
    public void deleteFinishedTasks() {
        String sql_finished_tasks = "SELECT a id FROM t4 WHERE g<>0";
        Cursor cursor = getWritableDatabase().rawQuery(sql_finished_tasks, null);
        if (cursor != null) {
            String task_ids = "";
            while (cursor.moveToNext()) {
                long task_id = cursor.getLong(0);
                if (task_ids.length() == 0)
                    task_ids += task_id;
                else
                    task_ids += "," + task_id;
            }
            cursor.close();
            task_ids = "(" + task_ids + ")";
            // t5 rows are deleted before their t4 rows, and both deletes commit together through
            // commitTransaction.
            beginTransaction2();
            String delete_t5 = "DELETE FROM t5 WHERE b IN " + task_ids;
            getWritableDatabase().execSQL(delete_t5);
            String delete_t4 = "DELETE FROM t4 WHERE a IN " + task_ids;
            getWritableDatabase().execSQL(delete_t4);
            commitTransaction();
        }
    }

    /**
     * Works like deleteFinishedTasks but for tasks with g = 0, and it also empties all of t7.
     */
    public void deleteUnfinishedTasks() {
        String sql_unfinished_tasks = "SELECT a id FROM t4 WHERE g=0";
        Cursor cursor = getWritableDatabase().rawQuery(sql_unfinished_tasks, null);
        if (cursor != null) {
            String task_ids = "";
            while (cursor.moveToNext()) {
                long task_id = cursor.getLong(0);
                if (task_ids.length() == 0)
                    task_ids += task_id;
                else
                    task_ids += "," + task_id;
            }
            cursor.close();
            task_ids = "(" + task_ids + ")";
            beginTransaction2();
            String delete_t5 = "DELETE FROM t5 WHERE b IN " + task_ids;
            getWritableDatabase().execSQL(delete_t5);
            String delete_t4 = "DELETE FROM t4 WHERE a IN " + task_ids;
            getWritableDatabase().execSQL(delete_t4);
            // Clears every update record, not only those of the deleted tasks.
            String delete_t7 = "DELETE FROM t7";
            getWritableDatabase().execSQL(delete_t7);
            commitTransaction();
        }
    }


}
