/*
 * Reads and updates the device's external media store through the app's ContentResolver, turning
 * each returned row into a ScannedFile with id, path, size and modification time. One lazily
 * created instance is shared through getInstance, and each method fetches the resolver from
 * GlobalConfig's context at call time. Queries select by APK extension, by explicit ids or a raw
 * selection, by path range or prefix, and by one or several parent ids. applyOperations sends a
 * prepared batch to the media authority. Exceptions inside the queries are logged rather than
 * thrown, so callers get an empty, partial or null list instead.
 */
package com.bridera.lockersuit.fileclean.dao;

import android.annotation.TargetApi;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.bridera.locker.Logger;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.fileclean.common.tools.PathUtils;
import com.bridera.lockersuit.fileclean.model.ResultFileEntity;
import com.bridera.lockersuit.fileclean.model.ScannedFile;
import com.bridera.locker.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaFileDao {
    /**
     * Created on the first getInstance call and kept in a static field from then on.
     */
    private static MediaFileDao instance;

    private MediaFileDao() {
    }

    /**
     * Both the null check and the creation run under the class lock, so concurrent first calls
     * still build only one object; the value is copied to a local inside the lock before it is
     * returned.
     */
    public static MediaFileDao getInstance() {
        MediaFileDao mediaFileDao;
        synchronized (MediaFileDao.class) {
            if (instance == null) {
                instance = new MediaFileDao();
            }
            mediaFileDao = instance;
        }
        return mediaFileDao;
    }

    /**
     * Lists APK rows from the external files table and labels each one with a name read from the
     * APK itself: the package name when pkgFlag is true, otherwise the app name from FileUtils.
     * Rows for which that helper returns null are dropped, so the list can be shorter than the
     * cursor. An exception is logged, ends the loop and returns whatever was collected so far.
     */
    @TargetApi(11)
    public List<ScannedFile> queryApkFiles(boolean pkgFlag) {
        List<ScannedFile> list = new ArrayList();
        Cursor cursor = null;
        try {
            ContentResolver resolver = GlobalConfig.getContext().getContentResolver();
            String[] columns = new String[]{"_id", "_data", "_size", "title", "date_modified"};
            String where = " format=12288 AND _data like '%.apk'";
            cursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, where, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String tempPath;
                    int idColumnIndex = cursor.getColumnIndex("_id");
                    int nameColumnIndex = cursor.getColumnIndex("_data");
                    int sizeColumnIndex = cursor.getColumnIndex("_size");
                    int dateModifiedColumnIndex = cursor.getColumnIndex("date_modified");
                    int titleColumnIndex = cursor.getColumnIndex("title");
                    String apkPath = cursor.getString(nameColumnIndex);
                    long apkSize = cursor.getLong(sizeColumnIndex);
                    long idTemp = cursor.getLong(idColumnIndex);
                    long dateModifiedtemp = cursor.getLong(dateModifiedColumnIndex);
                    cursor.getString(titleColumnIndex);
                    if (pkgFlag) {
                        // tempPath holds the package name here, not a path; a null result means
                        // the row is skipped.
                        tempPath = FileUtils.getApkPackageName(GlobalConfig.getContext(), apkPath);
                        if (tempPath != null) {
                            ScannedFile fileTemp = new ScannedFile();
                            fileTemp.id = idTemp;
                            fileTemp.path = apkPath;
                            fileTemp.dateModified = dateModifiedtemp;
                            fileTemp.size = apkSize;
                            fileTemp.name = tempPath;
                            list.add(fileTemp);
                        }
                    } else {
                        tempPath = FileUtils.getApkAppName(GlobalConfig.getContext(), apkPath);
                        if (tempPath != null) {
                            ScannedFile fileTemp = new ScannedFile();
                            fileTemp.id = idTemp;
                            fileTemp.path = apkPath;
                            fileTemp.dateModified = dateModifiedtemp;
                            fileTemp.size = apkSize;
                            fileTemp.name = tempPath;
                            list.add(fileTemp);
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error("MSSCAN", e.getCause());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable e2) {
            if (cursor != null) {
                cursor.close();
            }
            throw e2;
        }
        return list;
    }

    /**
     * Joins the fileId of every entry with commas and passes the result to queryBySelection, so
     * ids 5 and 9 give the selection "_id in (5,9)". A null list, or an exception while building
     * the string, returns null rather than an empty list.
     */
    public List<ScannedFile> queryByIds(List<ResultFileEntity> list) {
        if (list == null) {
            return null;
        }
        try {
            StringBuilder ids = new StringBuilder();
            for (ResultFileEntity rf : list) {
                // The first id goes in without a leading comma, and each later one is prefixed by
                // one.
                if (ids.length() == 0) {
                    ids.append(rf.fileId);
                } else {
                    ids.append(",").append(rf.fileId);
                }
            }
            return queryBySelection("_id in (" + ids.append(")").toString());
        } catch (Exception e) {
            Logger.error("MSSCAN", e.getCause());
            return null;
        }
    }

    /**
     * Runs the caller's raw selection, with no arguments, against the external files table and
     * maps each row to a ScannedFile. A null selection returns an empty list without querying; an
     * exception is logged at debug level and returns the rows collected before it.
     */
    @TargetApi(11)
    public List<ScannedFile> queryBySelection(String sel) {
        List<ScannedFile> list = new ArrayList();
        if (sel != null) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = GlobalConfig.getContext().getContentResolver();
                String[] columns = new String[]{"_id", "_data", "_size", "date_modified"};
                cursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, sel, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ScannedFile file = new ScannedFile();
                        int indexOfId = cursor.getColumnIndex("_id");
                        int indexOfPath = cursor.getColumnIndex("_data");
                        int indexOfSize = cursor.getColumnIndex("_size");
                        int indexOfDateModified = cursor.getColumnIndex("date_modified");
                        file.id = cursor.getLong(indexOfId);
                        file.path = cursor.getString(indexOfPath);
                        // Paths from this query are lower-cased, unlike those returned by the
                        // other queries in this class.
                        file.path = file.path.toLowerCase();
                        file.size = cursor.getLong(indexOfSize);
                        file.dateModified = cursor.getLong(indexOfDateModified);
                        list.add(file);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } else if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger.debug("MSSCAN", "findFileBySelection Exception:" + e.getMessage());
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return list;
    }

    /**
     * Sends the whole batch to the "media" authority in one applyBatch call. A null or empty list
     * is logged and ignored. RemoteException and OperationApplicationException are printed and not
     * rethrown, and the result array is discarded, so the caller cannot tell whether the batch
     * took effect.
     */
    @TargetApi(11)
    public void applyOperations(ArrayList<ContentProviderOperation> ops) {
        if (ops == null || ops.size() == 0) {
            Logger.error("MSDao", "ops is empty");
            return;
        }
        ContentResolver resolver = GlobalConfig.getContext().getContentResolver();
        try {
            resolver.applyBatch("media", ops);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Finds rows under path whose parent is not 0 and whose format is not 12289, naming each by
     * the text after its last slash. With dir false it uses a string range on _data; with dir true
     * it uses a LIKE prefix match on path. An exception returns the rows gathered so far, while a
     * null cursor reaches the null return at the end.
     */
    @TargetApi(11)
    public List<ScannedFile> queryByPath(String path, boolean dir) {
        List<ScannedFile> list = new ArrayList();
        Cursor cursor = null;
        try {
            String pathEnd = PathUtils.removeTrailingSeparator(path);
            ContentResolver resolver = GlobalConfig.getContext().getContentResolver();
            String[] columns = new String[]{"_id", "_data", "_size", "title", "date_modified"};
            // '0' directly follows '/' in ASCII, so the range covers every path below the directory
            String where = !dir ? "parent<>0  AND format<>12289 AND _data>? AND _data<?" : "parent<>0  AND format<>12289 AND _data like ?";
            // If path is /a/b/ and pathEnd is /a/b, the bounds are (/a/b/, /a/b0), so /a/b/c.jpg
            // falls inside while /a/bc falls outside. In the LIKE form, any % or _ inside path
            // also acts as a wildcard.
            String[] whereArgs = !dir ? new String[]{path, pathEnd + "0"} : new String[]{path + "%"};
            cursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, where, whereArgs, null);
            if (cursor != null) {
                // A false moveToFirst means there are no rows and the list stays empty; column
                // indexes are resolved once, before the do-while loop.
                if (cursor.moveToFirst()) {
                    int colid = cursor.getColumnIndex("_id");
                    int colname = cursor.getColumnIndex("_data");
                    int colsize = cursor.getColumnIndex("_size");
                    cursor.getColumnIndex("title");
                    int coldatemodified = cursor.getColumnIndex("date_modified");
                    do {
                        ScannedFile scannedfile = new ScannedFile();
                        scannedfile.id = cursor.getLong(colid);
                        String name = cursor.getString(colname);
                        scannedfile.path = name;
                        scannedfile.size = cursor.getLong(colsize);
                        // A null path, or one whose only slash is at index 0 such as /x, leaves
                        // name unset; /sdcard/a.jpg gives a.jpg.
                        if (!(scannedfile.path == null || scannedfile.path.lastIndexOf('/') <= 0)) {
                            name = scannedfile.path;
                            name = name.substring(scannedfile.path.lastIndexOf('/') + 1);
                            scannedfile.name = name;
                        }
                        scannedfile.dateModified = cursor.getLong(coldatemodified);
                        list.add(scannedfile);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                return list;
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error("MSSCAN", e.getCause());
            if (cursor != null) {
                cursor.close();
            }
            return list;
        } catch (Throwable th2) {
            if (cursor != null) {
                cursor.close();
            }
            throw th2;
        }
        return null;
    }

    /**
     * Returns the rows whose parent equals parentId and whose format is 12289, also filling
     * parentId and the last path segment as name. An exception is logged and yields the partial
     * list, and a null cursor yields the empty list. The resolver is fetched before the try block,
     * so a failure there is not caught here.
     */
    @TargetApi(11)
    public List<ScannedFile> queryByParent(long parentId) {
        List<ScannedFile> list = new ArrayList();
        ContentResolver resolver = GlobalConfig.getContext().getContentResolver();
        String[] columns = new String[]{"_id", "_data", "_size", "title", "date_modified", "parent"};
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, "parent=" + parentId + " AND format=12289", null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int colid = cursor.getColumnIndex("_id");
                    int colname = cursor.getColumnIndex("_data");
                    int colsize = cursor.getColumnIndex("_size");
                    int coldatemodified = cursor.getColumnIndex("date_modified");
                    int coliddir = cursor.getColumnIndex("parent");
                    do {
                        ScannedFile file = new ScannedFile();
                        file.id = cursor.getLong(colid);
                        file.size = cursor.getLong(colsize);
                        file.dateModified = cursor.getLong(coldatemodified);
                        file.path = cursor.getString(colname);
                        file.parentId = cursor.getLong(coliddir);
                        if (!(file.path == null || file.path.lastIndexOf('/') <= 0)) {
                            file.name = file.path.substring(file.path.lastIndexOf('/') + 1);
                        }
                        list.add(file);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                return list;
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error("MSSCAN", e.getCause());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th2) {
            if (cursor != null) {
                cursor.close();
            }
            throw th2;
        }
        return list;
    }

    /**
     * Works like queryByParent but for several parents. parentIds is appended directly after
     * "parent in ", so it must already be a parenthesized SQL list such as (3,7). Unlike
     * queryByParent, a null cursor here ends in the null return at the bottom.
     */
    public List<ScannedFile> queryByParentIds(String parentIds) {
        List<ScannedFile> list = new ArrayList();
        Cursor cursor = null;
        ContentResolver resolver = GlobalConfig.getContext().getContentResolver();
        String[] columns = new String[]{"_id", "_data", "_size", "title", "date_modified", "parent"};
        try {
            cursor = resolver.query(MediaStore.Files.getContentUri("external"), columns, "parent in " + parentIds + " AND format=12289", null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int colid = cursor.getColumnIndex("_id");
                    int colname = cursor.getColumnIndex("_data");
                    int colsize = cursor.getColumnIndex("_size");
                    int coldatemodified = cursor.getColumnIndex("date_modified");
                    int coliddir = cursor.getColumnIndex("parent");
                    do {
                        ScannedFile file = new ScannedFile();
                        file.id = cursor.getLong(colid);
                        file.size = cursor.getLong(colsize);
                        file.dateModified = cursor.getLong(coldatemodified);
                        file.path = cursor.getString(colname);
                        file.parentId = cursor.getLong(coliddir);
                        if (!(file.path == null || file.path.lastIndexOf('/') <= 0)) {
                            file.name = file.path.substring(file.path.lastIndexOf('/') + 1);
                        }
                        list.add(file);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                return list;
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error("MSSCAN", e.getCause());
            if (cursor != null) {
                cursor.close();
            }
            // An exception returns the rows mapped before it, not null.
            return list;
        } catch (Throwable th2) {
            if (cursor != null) {
                cursor.close();
            }
            throw th2;
        }
        return null;
    }
}
