/*
 * Deletes junk found by an earlier scan and reports its progress to a Messenger. cleanAll starts a
 * background thread that passes each app model to cleanItems. cleanItems deletes files from disk,
 * removes their rows from the scan result store in batches and builds MediaStore delete
 * operations. Those operations go in batches to DeleteThreads, which apply them one at a time
 * under a shared lock. A single shared instance keeps running size and file counts and a cancelled
 * flag that is checked between steps.
 */
package com.bridera.locker;

import android.content.ContentProviderOperation;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.bridera.lockersuit.fileclean.dao.FileCleanDao;
import com.bridera.lockersuit.fileclean.dao.MediaFileDao;
import com.bridera.lockersuit.fileclean.model.ResultFileEntity;
import com.bridera.lockersuit.fileclean.model.ScanAppInfoItemModel;
import com.bridera.lockersuit.fileclean.model.ScanAppInfoModel;
import com.bridera.lockersuit.fileclean.model.ScannedFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JunkCleaner {
    private static JunkCleaner instance;
    private boolean cancelled = false;
    /**
     * Running totals that cleanAll resets; the stop and finish messages report them.
     */
    private long totalSize = 0;
    private int totalFileCount = 0;
    /**
     * Shared by all DeleteThreads so that only one batch is applied to the MediaStore at a time.
     */
    private Object lock = new Object();

    private JunkCleaner() {
    }

    public static JunkCleaner getInstance() {
        // The instance is created lazily under the class lock, so threads calling at the same time
        // get the same object.
        synchronized (JunkCleaner.class) {
            if (instance == null) {
                instance = new JunkCleaner();
            }
            return instance;
        }
    }

    /**
     * Sends what=104 with the current totals; does nothing without a callback, and a
     * RemoteException is only printed.
     */
    private void notifyStopped(Messenger callBack) {
        if (callBack != null) {
            Logger.d("JOYTEST", "callBackStopDel()");
            Message msg = new Message();
            msg.what = 104;
            Bundle data = new Bundle();
            data.putLong("TOTAL_SIZE", totalSize);
            data.putInt("TOTAL_FILE_COUNT", totalFileCount);
            msg.setData(data);
            try {
                callBack.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends what=105 with the package whose items were just handled.
     */
    private void notifyItemDeleted(Messenger callBack, String pkgName) {
        if (callBack != null) {
            Logger.d("JOYTEST", "callBackItemDel()");
            Message msg = new Message();
            msg.what = 105;
            Bundle data = new Bundle();
            data.putString("PKG_NAME", pkgName);
            msg.setData(data);
            try {
                callBack.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends what=102 with the final totals.
     */
    private void notifyFinished(Messenger callBack) {
        if (callBack != null) {
            Logger.d("JOYTEST", "callBackFinish()");
            Message msg = new Message();
            msg.what = 102;
            Bundle data = new Bundle();
            data.putLong("TOTAL_SIZE", totalSize);
            data.putInt("TOTAL_FILE_COUNT", totalFileCount);
            msg.setData(data);
            try {
                callBack.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets state and returns at once; all the work happens on the new thread.
     */
    public void cleanAll(final List<ScanAppInfoModel> scanAppInfoModels, final Messenger callBack) {
        this.cancelled = false;
        totalSize = 0;
        totalFileCount = 0;
        new Thread("CleanManager.cleanJunkAllFiles") {
            @Override
            public void run() {
                ArrayList<ContentProviderOperation> cpos = new ArrayList<>();
                for (int i = 0; i < scanAppInfoModels.size(); i++) {
                    ScanAppInfoModel model = scanAppInfoModels.get(i);
                    // The loop does not break when cancelled: it sends a stop message for each
                    // remaining model and deletes nothing further.
                    if (cancelled) {
                        notifyStopped(callBack);
                    } else {
                        cpos.addAll(cleanItems(model.getItems(), callBack));
                        notifyItemDeleted(callBack, model.getPackageName());
                    }

                    // Once more than 1000 operations are gathered, a DeleteThread takes a copy and
                    // the list is cleared; for example, 1001 operations start one thread and leave
                    // the list empty.
                    if (cpos.size() > 1000) {
                        DeleteThread deleteThread = new DeleteThread(cpos, "cleanJunkFilesHighVersion-thread:" + System.currentTimeMillis());
                        deleteThread.start();
                        cpos.clear();
                    }
                }
                // The finish message goes out before the last batch is handed off, so MediaStore
                // updates may still be running after the callback sees it.
                notifyFinished(callBack);
                if (cpos.size() > 0) {
                    DeleteThread clearQueue = new DeleteThread(cpos, "cleanJunkFilesHighVersion-thread:" + System.currentTimeMillis());
                    clearQueue.start();
                }
                Logger.d("JOYTEST", "---- end");
            }
        }.start();
    }


    /**
     * Handles one app's items and returns the MediaStore operations it built; a cancel check
     * returns the operations gathered so far.
     */
    private ArrayList<ContentProviderOperation> cleanItems(List<ScanAppInfoItemModel> models, Messenger callBack) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        List<Long> deleteIds = new ArrayList<>();

        // Iterates over a copy, so changes to the caller's list during the run do not disturb the
        // loop.
        for (ScanAppInfoItemModel model : new ArrayList<>(models)) {
            long resultID = model.getResultId();
            // Items of type 10001 count their recorded size as one file. Only their result rows
            // and MediaStore entries are removed, by fileId, in the else branch below; no file is
            // deleted from disk for them here.
            if (model.getType() == 10001) {
                com.bridera.lockersuit.fileclean.common.tools.CleanTools.prepare();
                totalSize += model.getSize();
                totalFileCount += 1;
            }

            if (cancelled) {
                notifyStopped(callBack);
                return operations;
            }

            ArrayList<ResultFileEntity> files = FileCleanDao.getInstance().getResultFiles(resultID);

            if (cancelled) {
                notifyStopped(callBack);
                return operations;
            }

            if (files != null && files.size() > 0) {
                if (model.getType() != 10001) {
                    // Other types resolve their result entries to scanned files with paths; a null
                    // lookup skips the model.
                    List<ScannedFile> sfs = MediaFileDao.getInstance().queryByIds((List) files);
                    if (sfs == null) {
                        continue;
                    }
                    for (ScannedFile sf : sfs) {
                        // Entries with an empty path are neither counted nor deleted.
                        if (sf.path != null && sf.path.length() > 0) {
                            totalSize += sf.size;
                            totalFileCount += 1;
                            // The file counts toward the totals even if deleteFile fails, since
                            // that method hides errors.
                            deleteFile(sf.path);
                            deleteIds.add(sf.id);

                            if (cancelled) {
                                notifyStopped(callBack);
                                // Leaves only the inner loop; the next model's cancel check then
                                // returns.
                                break;
                            }

                            // Flushes in batches of 501 ids: the rows are removed from the result
                            // store and one MediaStore delete covers them all.
                            if (deleteIds.size() > 500) {
                                FileCleanDao.getInstance().deleteResultFiles(deleteIds);
                                collectDeleteOps(operations, deleteIds);
                                deleteIds.clear();
                            }


                            int index = sf.path.lastIndexOf(File.separator);
                            // index > 0 skips paths whose only separator is the first character;
                            // for "/sdcard/x/a.jpg" the folder "/sdcard/x" is sent as what=101.
                            if (index > 0) {
                                String path = sf.path.substring(0, index);

                                if (path != null && !path.equals(null)) {
                                    Message msg = new Message();
                                    msg.what = 101;
                                    Bundle data = new Bundle();
                                    data.putString("PATH", path);
                                    msg.setData(data);
                                    if (callBack != null) {
                                        try {
                                            callBack.send(msg);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    for (ResultFileEntity rf : files) {
                        deleteIds.add(rf.fileId);
                        if (deleteIds.size() > 500) {
                            FileCleanDao.getInstance().deleteResultFiles(deleteIds);
                            collectDeleteOps(operations, deleteIds);
                            deleteIds.clear();
                        }
                    }
                }
            } else {
                // A model with no result files is logged and otherwise skipped.
                Logger.i("RubbishCleanner", "NULL:  resultID:" + resultID);
            }
        }
        // Flushes the ids left over after the last full batch.
        if (deleteIds.size() > 0) {
            FileCleanDao.getInstance().deleteResultFiles(deleteIds);
            collectDeleteOps(operations, deleteIds);
            deleteIds.clear();
        }
        return operations;
    }

    // Queues a MediaStore delete for the given ids
    private void collectDeleteOps(ArrayList<ContentProviderOperation> operations, List<Long> deleteIds) {
        if (deleteIds != null) {
            String inStr = null;
            for (long id : deleteIds) {
                if (inStr == null) {
                    inStr = "(" + id;
                } else {
                    inStr += "," + id;
                }
            }
            // For ids [4, 9] this builds "(4,9)", giving the selection "_id in (4,9)".
            inStr += ")";
            String where = MediaStore.Files.FileColumns._ID + " in " + inStr;
            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newDelete(MediaStore.Files.getContentUri("external"));
            builder.withSelection(where, null);
            operations.add(builder.build());
        }
    }

    /**
     * Deletes the file if it exists; the result of delete and any exception are ignored.
     */
    private static void deleteFile(String path) {
        try {
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Applies a batch of MediaStore operations on its own thread.
     */
    class DeleteThread extends Thread {
        private ArrayList<ContentProviderOperation> operations = new ArrayList<>();


        public DeleteThread(ArrayList<ContentProviderOperation> operations, String name) {
            // Copies the list, so the caller can clear its own list right after constructing the
            // thread.
            this.operations.addAll(operations);
            this.setName(name);
        }

        @Override
        public void run() {
            deleteOperations(operations);
        }

        private void deleteOperations(ArrayList<ContentProviderOperation> operations) {
            // Holds the cleaner's lock so that batches from several threads are applied one after
            // another; on failure the batch is logged and dropped.
            synchronized (lock) {
                try {
                    MediaFileDao.getInstance().applyOperations(operations);
                } catch (Exception e) {
                    Logger.d("RubbishCleanner", "deleteFromMediaStore Exception:" + e.getMessage());
                }
            }
        }
    }
}
