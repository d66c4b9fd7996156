/*
 * Runs a junk-file scan on several worker threads and gathers their reports on one HandlerThread,
 * where they are merged and saved. prepare() must run first. It fixes the scan paths and the path
 * count that progress is measured against. start2() then clears old task rows, starts the handler
 * thread and launches the package scan parts, plus the system cache and APK scans for scan type 0.
 * All workers report through one shared ScanForwarder, which turns each callback except
 * onFileSizes into a Message for ResultHandler, so merged results, per-app models and counters
 * change only on the handler thread. When the expected number of tasks has reported, the results
 * are written in one database transaction and the callback is told.
 */
package com.bridera.locker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bridera.lockersuit.fileclean.common.scan.DataTransUtil;
import com.bridera.lockersuit.fileclean.common.scan.ScanPartitioner;
import com.bridera.lockersuit.fileclean.common.tools.AppInfoUtils;
import com.bridera.lockersuit.fileclean.common.tools.PathUtils;
import com.bridera.lockersuit.fileclean.dao.FileCleanDao;
import com.bridera.lockersuit.fileclean.model.PackageEntity;
import com.bridera.lockersuit.fileclean.model.ScanAppInfoItemModel;
import com.bridera.lockersuit.fileclean.model.ScanAppInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JunkScanner extends ScanTask {
    private HandlerThread scanThread;
    private ResultHandler resultHandler;
    /**
     * Number of base paths counted in prepare(); it is the progress denominator, and while it is
     * zero the handler drops progress and path messages.
     */
    private int totalCount;
    /**
     * Steps reported by workers through onStep(); it is the progress numerator and is cleared by
     * reset().
     */
    private volatile int finishedCount;
    private long startTime;
    private FileCleanDao database;
    private String[] scanPaths = null;
    /**
     * Path last sent to the callback; it is compared so that the same path is not reported twice
     * in a row.
     */
    private String currentPath;
    /**
     * Large-file records collected from all workers; appended under the list's own lock and
     * written to the database in saveResults().
     */
    private List<ScanResultSink.PathSize> bigFiles = new ArrayList<ScanResultSink.PathSize>();
    /**
     * Every task started by start2(), so that cancel() can reach each one; reset() clears it.
     */
    List<Cancellable> tasks = new ArrayList<Cancellable>();

    public JunkScanner(ScanCallback callback, int scanType) {
        super(scanType, callback);
        if (database == null) {
            database = FileCleanDao.getInstance();
        }
    }

    /**
     * Must run before start2(), because the workers get scanPaths from here. totalCount depends on
     * the scan type: unselected base paths for type 0, special base paths otherwise.
     */
    @Override
    public void prepare() {
        DataTransUtil.prepareScanPathForDB();
        scanPaths = PathUtils.getScanPaths();
        if (super.scanType == 0) {
            totalCount = database.countUnselectedBasePaths();
        } else {
            totalCount = database.countSpecialBasePaths();
        }
        Logger.log("PATH", " ****** mScanListSize: " + totalCount);
    }

    @Override
    public void start2() {
        startTime = System.currentTimeMillis();
        // Clears stored task rows before saveResults() writes new ones; which set is cleared
        // depends on the scan type.
        if (super.scanType == 0) {
            database.deleteFinishedTasks();
        } else {
            database.deleteUnfinishedTasks();
        }
        // Clears what is left of an earlier run, including its pending handler messages and
        // thread, before the new handler thread is created.
        reset();
        scanThread = new HandlerThread("JUNK-SCANNER-THREAD" + super.scanType);
        scanThread.start();
        // The handler runs on the new thread's looper, so handleMessage and saveResults execute
        // there, not on the caller or on the workers.
        resultHandler = new ResultHandler(scanThread.getLooper(), super.callback);

        ScanForwarder forwarder = new ScanForwarder();

        // Each part is scanned on its own thread. ResultHandler waits for a fixed number of finish
        // or cancel messages, so the number of parts must stay in step with that total.
        List<List<PackageEntity>> partition = ScanPartitioner.partition(2);
        int n = partition.size();
        for (int i = 0; i < n; i++) {
            List<PackageEntity> part = partition.get(i);
            Logger.log("MSSCAN", "Thread " + i + " ------- start");
            // Each task is registered before its thread starts, so a cancel() issued right after
            // start2() still reaches it.
            final PackageScanTask task = new PackageScanTask(super.scanType, forwarder, scanPaths, part, false);
            tasks.add(task);
            new Thread("Thread-" + i) {
                @Override
                public void run() {
                    task.runScan();
                };
            }.start();
        }
        if (super.scanType == 0) {
            // 系统缓存
            final SystemCacheScanner sysTask = new SystemCacheScanner(forwarder);
            tasks.add(sysTask);
            new Thread("Thread-syscache") {
                @Override
                public void run() {
                    sysTask.scanSystemCache();
                };
            }.start();

            // 安装包
            final ApkCacheScanTask apkTask = new ApkCacheScanTask(forwarder, true);
            tasks.add(apkTask);
            new Thread("Thread-apkEngine") {
                @Override
                public void run() {
                    apkTask.runScan();
                };
            }.start();
        }
    }

    /**
     * Only asks each task to stop. The tasks then report onScanCancelled(), and the handler tells
     * the callback once the expected number of finish or cancel messages has arrived.
     */
    @Override
    public void cancel() {
        for (Cancellable task : tasks) {
            task.cancel();
        }
    }

    /**
     * Does not cancel the workers; reset() drops the task list and pending messages and quits the
     * handler thread, so results still in flight are lost.
     */
    @Override
    public void stop() {
        reset();
    }

    @Override
    public void release() {
        reset();
    }

    /**
     * Returns the scanner to its state before a start; start2(), stop() and release() all use it.
     */
    private void reset() {
        tasks.clear();
        bigFiles.clear();
        // On the first start2(), resultHandler is still null and this call throws; the catch lets
        // currentPath and finishedCount be cleared anyway.
        try {
            resultHandler.reset();
            if (scanThread != null && scanThread.isAlive()) {
                // quit() discards the messages still queued on the handler thread.
                scanThread.quit();
                scanThread = null;
            }
        } catch (Exception e) {

        }
        currentPath = null;
        finishedCount = 0;
    }

    /**
     * Runs on the handler thread once all tasks have reported. Inside one transaction it writes a
     * task row for each merged result and a file row for each of its files, then adds an item for
     * that task to the app model stored under the result's group name. It stores the big-file
     * records, commits, and passes the models and totals to the callback.
     */
    private void saveResults(long totalSize, int appCount, HashMap<String, ScanAppInfoModel> appInfos, HashMap<String, ScanResultSink.ScanResult> results) {
        database.beginTransaction2();
        for (ScanResultSink.ScanResult item : results.values()) {
            // fileIds and fileSizes are parallel lists: index i of each describes the same file,
            // and the merge in handleMessage keeps them aligned by appending to both.
            int n = item.fileIds.size();
            long taskId = database.insertTask(item.groupId, item.opType, item.seqId, item.opClean, item.advice,
                    System.currentTimeMillis());
            for (int i = 0; i < n; i++) {
                long fileSize = item.fileSizes.get(i);
                database.insertResultFile(taskId, item.fileIds.get(i), fileSize);
            }

            // 设置应用扫描结果
            ScanAppInfoModel appInfo = appInfos.get(item.groupName);

            // Results with no matching app model, or whose model has no item list, are still
            // stored in the database but add no item to any model.
            if (appInfo != null) {
                ArrayList<ScanAppInfoItemModel> itemList = appInfo.getItems();
                if (itemList != null) {
                    ScanAppInfoItemModel scanAppInfo = new ScanAppInfoItemModel();
                    scanAppInfo.setTaskId(taskId);
                    scanAppInfo.setFileCount(n);
                    scanAppInfo.setSize(item.totalSize);
                    scanAppInfo.setSeqId(item.seqId);
                    scanAppInfo.setAdvice(item.advice);

                    // For groupId -2 the result's own path becomes the description; every other
                    // group looks its description up by seqId.
                    if (item.groupId == -2) {
                        scanAppInfo.setDescription(item.path);
                    } else {
                        String desc = AppInfoUtils.getDescription(item.seqId);
                        scanAppInfo.setDescription(desc);
                    }
                    itemList.add(scanAppInfo);
                }
            }
        }

        if (bigFiles != null) {
            for (ScanResultSink.PathSize pathSize : bigFiles) {
                Logger.log("BIGFILE", "BIG Item:" + pathSize.count + "," + pathSize.size);
                database.insertUpdateRecord(pathSize.count, pathSize.size);
            }
        }
        database.commitTransaction();
        super.callback.onScanFinished(appInfos, totalSize, appCount);
    }

    /**
     * Holds all aggregation state; only handleMessage() on the scan thread and reset() touch it.
     */
    private class ResultHandler extends Handler {
        private HashMap<String, ScanResultSink.ScanResult> appCaches = new HashMap<String, ScanResultSink.ScanResult>();
        /**
         * Per-app models keyed by ScanAppInfoModel.getKey(); they reach saveResults() as appInfos.
         */
        private HashMap<String, ScanAppInfoModel> appModels = new HashMap<String, ScanAppInfoModel>();
        /**
         * Finish and cancel messages are counted together against the expected task total.
         */
        private int finishedTasks;
        private ScanCallback observer;
        /**
         * Last percentage sent to the observer; path updates reuse it.
         */
        private int lastProgress;
        private long totalSize;
        private int appCount;
        /**
         * Bytes across all results so far, reported with progress; totalSize instead sums the
         * per-app totals from package-done messages.
         */
        private long totalBytes;

        private ResultHandler(Looper looper, ScanCallback observer) {
            super(looper);
            this.observer = observer;
        }

        private void reset() {
            appCaches.clear();
            appModels.clear();
            removeCallbacksAndMessages(null);
            lastProgress = 0;
            finishedTasks = 0;
            totalSize = 0;
            appCount = 0;
            totalBytes = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_ON_RESULT:
                ScanResultSink.ScanResult scanResult = (ScanResultSink.ScanResult) msg.obj;
                // Results from different threads with equal groupId, advice and seqId, for example
                // key "5,1,300", are merged into the first object received, which becomes the
                // accumulator.
                String key = scanResult.groupId + "," + scanResult.advice + "," + scanResult.seqId;
                ScanResultSink.ScanResult current = appCaches.get(key);
                if (current == null) {
                    appCaches.put(key, scanResult);
                } else {
                    current.totalSize += scanResult.totalSize;
                    current.fileIds.addAll(scanResult.fileIds);
                    current.fileSizes.addAll(scanResult.fileSizes);
                }
                totalBytes += scanResult.totalSize;
                break;
            case MSG_ON_PACKAGE_DONE:
                ScanAppInfoModel appInfo = (ScanAppInfoModel) msg.obj;
                // The index is the arrival order: the first model gets 0, the next 1, and so on.
                appInfo.setIndex(appModels.size());
                appModels.put(appInfo.getKey(), appInfo);
                if (observer != null) {
                    observer.onAppScanned(appInfo);
                }
                totalSize += appInfo.getTotalSize();
                appCount += appInfo.getItemCount();
                break;
            case MSG_ON_FINISH:
                // Whichever message brings the count to the total decides the outcome. A final
                // finish saves the results even if other tasks were cancelled, while a final
                // cancel reports cancellation without saving.
                finishedTasks++;
                Logger.log("MSSCAN", "MSG_ON_FINISH taskCount:" + finishedTasks);
                // Four completions are expected for scanType 0: two package partitions, system
                // cache and APK scan. Other scan types start only the two package partitions.
                if (finishedTasks >= (JunkScanner.this.scanType == 0 ? 4 : 2)) {
                    saveResults(totalSize, appCount, appModels, appCaches);
                }
                Logger.log("MSTIME", "-- MSSCAN Cost:" + (System.currentTimeMillis() - startTime));
                break;
            case MSG_ON_CANCELED:
                finishedTasks++;
                if (finishedTasks >= (JunkScanner.this.scanType == 0 ? 4 : 2)) {
                    Logger.log("MSSCAN", "[CANCEL] ==== !!!!!!!!! === onCanceled() + " + finishedTasks);
                    observer.onScanCancelled();
                }
                break;
            case ResultHandler.MSG_ON_PROCESS:
                // Without a path count no percentage can be computed, so the message is dropped.
                if (totalCount == 0) {
                    return;
                }
                // Example: 37 of 120 steps gives 30.83, which rounds to 31. The value is held in
                // 0..99, so this path never reports 100.
                int progress = Math.round((float) finishedCount / (float) totalCount * 100);
                if (progress <= 0) {
                    progress = 0;
                }
                if (progress > 99) {
                    progress = 99;
                }

                // Only a changed percentage reaches the observer.
                if (lastProgress != progress) {
                    lastProgress = progress;
                    observer.onScanProgress(totalBytes, progress, currentPath);
                }
                break;
            case ResultHandler.MSG_ON_PATH_SCANNING:
                if (totalCount == 0) {
                    return;
                }
                String value = (String) msg.obj;
                // Repeated reports of the same path are dropped; a new path is sent with the last
                // percentage.
                if (currentPath == null || !currentPath.equals(value)) {
                    currentPath = value;
                    observer.onScanProgress(totalBytes, lastProgress, currentPath);
                }
                break;
            default:
                break;
            }
        }

        private static final int MSG_ON_RESULT = 101;
        private static final int MSG_ON_PACKAGE_DONE = 102;
        private static final int MSG_ON_FINISH = 103;
        private static final int MSG_ON_CANCELED = 104;
        private static final int MSG_ON_PROCESS = 105;
        private static final int MSG_ON_PATH_SCANNING = 106;
    }

    /**
     * Called from the worker threads. Apart from updating finishedCount and bigFiles, each method
     * only posts a Message, so the handler's state changes only on its own thread.
     */
    private class ScanForwarder implements ScanResultSink {

        @Override
        public void onStep() {
            Logger.log("PATH", "onProcess()");
            finishedCount++;
            // Dropping a still-queued progress message first collapses a burst of steps into fewer
            // updates; the handler reads finishedCount when it runs, so no step is lost from the
            // count.
            resultHandler.removeMessages(ResultHandler.MSG_ON_PROCESS);
            Message progressMsg = resultHandler.obtainMessage(ResultHandler.MSG_ON_PROCESS);
            resultHandler.sendMessage(progressMsg);
        }

        @Override
        public void onResult(ScanResult result) {
            // The object itself is handed over, and the handler may later add other results' files
            // into this same object.
            Message scanResultMessage = resultHandler.obtainMessage();
            scanResultMessage.what = ResultHandler.MSG_ON_RESULT;
            scanResultMessage.obj = result;
            resultHandler.sendMessage(scanResultMessage);
        }

        @Override
        public void onPathScanning(String path) {
            // Only the newest pending path is kept.
            resultHandler.removeMessages(ResultHandler.MSG_ON_PATH_SCANNING);
            Message progressMsg = resultHandler.obtainMessage(ResultHandler.MSG_ON_PATH_SCANNING);
            progressMsg.obj = path;
            resultHandler.sendMessage(progressMsg);
        }

        @Override
        public void onPackageDone(String groupId, String groupName, long totalSize, int appCount) {
            // The model is built here and completed on the handler thread, which sets its index
            // and adds its totals.
            ScanAppInfoModel appInfo = new ScanAppInfoModel();
            appInfo.setGroupName(groupName);
            appInfo.setGroupId(groupId);
            appInfo.setItemCount(appCount);
            appInfo.setTotalSize(totalSize);
            Message doneMsg = resultHandler.obtainMessage(ResultHandler.MSG_ON_PACKAGE_DONE);
            doneMsg.obj = appInfo;
            resultHandler.sendMessage(doneMsg);
        }

        @Override
        public void onScanComplete() {
            // Pending progress is dropped; the handler then counts one more finished task.
            resultHandler.removeMessages(ResultHandler.MSG_ON_PROCESS);
            resultHandler.sendEmptyMessage(ResultHandler.MSG_ON_FINISH);
        }

        @Override
        public void onScanCancelled() {
            resultHandler.removeMessages(ResultHandler.MSG_ON_PROCESS);
            resultHandler.sendEmptyMessage(ResultHandler.MSG_ON_CANCELED);
        }

        /**
         * Nothing is posted for a package start.
         */
        @Override
        public void onPackageStart(String groupId, String groupName, int priority, boolean isSystem) {
        }

        @Override
        public void onFileSizes(List<PathSize> largeSizes) {
            // Several worker threads may append at once, so access is locked on the list.
            synchronized (bigFiles) {
                if(largeSizes != null) {
                    bigFiles.addAll(largeSizes);
                }
            }
        }
    }

}
