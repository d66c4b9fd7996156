/*
 * Collects stored usage records for each registered report channel and sends them on a task queued
 * through TaskDispatcher. init creates one process-wide instance; the static register, setFilter
 * and reportUsage calls do nothing before it. Each run copies the channel list and sends channel
 * info until one send succeeds. It then selects records by product and timing, turns them into
 * ReportEntry objects and deletes them only after a successful send. The last send time and the
 * one-time report ids are persisted through SPCloudDao.
 */
package com.bridera.locker;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.bridera.lockercommon.storage.DaoProvider;
import com.bridera.lockercommon.storage.ReportStorage;
import com.bridera.lockercommon.storage.SPCloudDao;

import java.util.ArrayList;
import java.util.List;

public class LockerReportManager {

    private static LockerReportManager instance;
    /**
     * reporters keeps registration order; channelReporters holds a ChannelReporter wrapper for
     * each channel id. Both change together under lock.
     */
    private List<ReportChannel> reporters = new ArrayList<ReportChannel>();
    private SparseArray<ChannelReporter> channelReporters = new SparseArray<ChannelReporter>();
    private Context context;
    private SPCloudDao dao;
    private ReportStorage reportStorage;
    private ReportFilter filter;
    /**
     * Guards reporters and channelReporters while a run copies them and registration adds to them.
     */
    private Object lock = new Object();

    private LockerReportManager(Context context) {
        this.context = context;
        dao = DaoProvider.get(this.context, SPCloudDao.class);
        reportStorage = new ReportStorage(context);
    }

    /**
     * Double-checked creation: only the first call's context is kept and later calls are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (LockerReportManager.class) {
                if (instance == null) {
                    instance = new LockerReportManager(context);
                }
            }
        }
    }

    public void addChannel(ReportChannel reporter) {
        synchronized (lock) {
            this.reporters.add(reporter);
            // Registering a second channel with the same id replaces its wrapper in
            // channelReporters but leaves both entries in reporters.
            this.channelReporters.put(reporter.getChannelId(), new ChannelReporter(reporter));
        }
    }

    public static void register(ReportChannel reporter) {
        if (instance != null) {
            instance.addChannel(reporter);
        }
    }

    public static void setFilter(ReportFilter filter) {
        if (instance != null) {
            instance.filter = filter;
        }
    }

    public static void reportUsage(boolean isUpdate) {
        if (instance != null) {
            instance.doReport(isUpdate);
        }
    }

    /**
     * With isUpdate true, every stored record of each channel is sent and the last send time is
     * not touched. With false, the four-hour gate and the product selection below apply.
     */
    public void doReport(final boolean isUpdate) {
        Runnable task = new Runnable() {
            @Override
            public void run() {

                List<ReportChannel> tmp = new ArrayList<ReportChannel>();
                synchronized (lock) {
                    // Copying under lock lets addChannel run during a send without disturbing the
                    // loop.
                    tmp.addAll(reporters);
                }

                // Computed once per run, so a successful send for one channel does not close the
                // gate for later channels in the same run.
                final boolean reportDue = isReportDue();
                for (ReportChannel reporter : tmp) {
                    ChannelReporter channelReporter = channelReporters.get(reporter.getChannelId());
                    if (channelReporter == null) {
                        // Ends the loop, so channels after an id with no wrapper are not processed
                        // in this run.
                        break;
                    }

                    // reportChannelInfo
                    boolean hasReportChannelInfo = dao.getBoolean("HAS_REPORT_CHENNEL", false);
                    Logger.debug("LockerReportManager", "hasReportChannelInfo : " + hasReportChannelInfo);
                    // One flag serves all channels. It is set after the first reportChannelInfo
                    // that returns 0; a failure leaves it false so the next run tries again.
                    if (!hasReportChannelInfo) {
                        int ret = channelReporter.reportChannelInfo();
                        if (ret == 0) {
                            dao.putBoolean("HAS_REPORT_CHENNEL", true);
                            Logger.debug("LockerReportManager", "reportChannelInfo success");
                        } else {
                            Logger.error("LockerReportManager", "reportChannelInfo error : " + ret);
                        }
                    }


                    // reportUsageInfo
                    List<ReportStorage.ReportRecord> recordArrayList = new ArrayList<ReportStorage.ReportRecord>();
                    if (!isUpdate) {
                        if (!reportDue) {
                            Log.w("REPORT", "not beyond 4 hour!");
                            // Returns from run, ending the whole task rather than skipping only
                            // this channel; channel info for this channel has already been tried.
                            return;
                        }
                        // day usage data(product = 1)
                        List<ReportStorage.ReportRecord> dayUsageData = reportStorage.getRecords(reporter.getChannelId(), 1);
                        recordArrayList.addAll(dayUsageData);

                        // if switch data is changed(product = 0)
                        if (ReportChecker.needsReport(context)) {
                            // Switch records (product 0) join the batch when the switch-changed
                            // flag is set or the last usage send fell on another calendar day. The
                            // flag is cleared before the send result is known.
                            Logger.debug("REPORT", "report Switch DATA...");
                            List<ReportStorage.ReportRecord> switchChangedData = reportStorage.getRecords(reporter.getChannelId(), 0);
                            recordArrayList.addAll(switchChangedData);
                            // set the flag of switch changed to false
                            DaoProvider.get(context, SPCloudDao.class).putBoolean("HAS_SWITCH_DATA_CHANGED", false);
                        }

                    } else {
                        recordArrayList = reportStorage.getRecords(reporter.getChannelId());
                    }

                    // An empty channel is skipped; later channels are still processed.
                    if (recordArrayList.size() == 0) {
                        continue;
                    }

                    ArrayList<ReportEntry> entries = new ArrayList<ReportEntry>();
                    List<Integer> oneTimeInfo = new ArrayList<Integer>();
                    for (ReportStorage.ReportRecord record : recordArrayList) {
                        // A record whose id the filter rejects is left out of the batch. It is
                        // still deleted on success, because deletion uses recordArrayList.
                        if (filter != null && filter.shouldSkip(record.reportId)) {
                            continue;
                        }

                        ReportEntry entry = new ReportEntry();
                        entry.setReportId(record.reportId);
                        entry.setValue("" + record.reportValue);
                        // Stored milliseconds become whole seconds, e.g. 1,700,000,000,123 ms
                        // gives 1,700,000,000.
                        entry.setTime((int) (record.time / 1000));

                        // A stored extra string is used as it is. Otherwise the 23 standard fields
                        // are built and the record's params are written from index 13. Each field
                        // is escaped and followed by "|".
                        if (record.needsParams()) {
                            if (record.extra != null && record.extra.length() > 0) {
                                entry.extra = record.extra;
                            } else {
                                String[] params = ReportFields.buildParams(reporter.getProductInfo(), null, null);
                                params = ReportFields.appendParams(params, record.params);
                                StringBuilder sb = new StringBuilder();

                                for (String one : params) {
                                    sb.append(ReportFields.escape(one)).append("|");
                                }

                                entry.extra = sb.toString();
                            }
                        }

                        entries.add(entry);

                        // sendType 2 marks a one-time report, whose id is remembered after a
                        // successful send.
                        if (record.sendType == 2) {
                            oneTimeInfo.add(record.reportId);
                        }
                    }

                    int ret = channelReporter.reportEntries(entries);
                    // A nonzero result keeps the records for the next run and leaves the timestamp
                    // unchanged.
                    if (ret == 0) { // success report
                        // set the timestamp of reporting
                        if (!isUpdate) {
                            dao.putLong("REPORT_USAGE_INFO_TIME", System.currentTimeMillis());
                        }

                        // delete all records has reported
                        reportStorage.deleteRecords(recordArrayList);

                        // report one time
                        for (Integer reportOneSet : oneTimeInfo) {
                            String reportInfo = dao.getString("REPORT_INFO_NOW_ONE", "");
                            // Ids build up a comma-separated string: "" plus 7 gives ",7", then 12
                            // gives ",7,12". The check is a substring match on that string.
                            if (!reportInfo.contains("" + reportOneSet)) {
                                reportInfo += "," + reportOneSet;
                                dao.putString("REPORT_INFO_NOW_ONE", reportInfo);
                            }
                        }
                    }
                }
            }
        };

        TaskDispatcher.getInstance().addTask(task);
    }

    private boolean isReportDue() {
        long lastReportTime = dao.getLong("REPORT_USAGE_INFO_TIME", 0);
        // Due when more than four hours (14,400,000 ms) have passed since the stored time, when
        // nothing was stored (0), or when the stored time lies in the future, as after the clock
        // is set back.
        return System.currentTimeMillis() - lastReportTime > NORMAL_REPORT_INTERVAL_TIME || lastReportTime > System.currentTimeMillis();
    }

    private static final long NORMAL_REPORT_INTERVAL_TIME = 1000 * 60 * 60 * 4;


}
