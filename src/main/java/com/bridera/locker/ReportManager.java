/*
 * Sends stored report entries for each registered product through one ReportSender per product id.
 * init creates the single instance; registerProduct, setFilter and flush do nothing before it.
 * sendReports posts a task to TaskDispatcher that snapshots the products, sends channel info once,
 * gathers entries from ReportDao, builds ReportItems and deletes the entries after a successful
 * send. Timing and flags live in SPCloudDao keys such as REPORT_USAGE_INFO_TIME, which
 * SwitchReportChecker also reads.
 */
package com.bridera.locker;

import android.content.Context;
import android.util.SparseArray;

import com.bridera.lockercommon.storage.ReportDao;
import com.bridera.lockercommon.storage.SPCloudDao;
import com.bridera.lockercommon.storage.StorageProvider;

import java.util.ArrayList;
import java.util.List;

public class ReportManager {
    private Context context;
    private SPCloudDao cloudDao;
    private ReportDao storage;
    private List<ContextConfig> products = new ArrayList<ContextConfig>();
    private SparseArray<ReportSender> senders = new SparseArray<>();
    private ReportFilter filter;
    /**
     * Held while addProduct writes products and senders and while the send task copies products.
     */
    private Object lock = new Object();

    private static ReportManager sInstance;

    private ReportManager(Context context) {
        this.context = context;
        cloudDao = StorageProvider.get(context, SPCloudDao.class);
        storage = new ReportDao(context);
    }

    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (ReportManager.class) {
                if (sInstance == null) {
                    sInstance = new ReportManager(context);
                }
            }
        }
    }

    public void addProduct(ContextConfig product) {
        synchronized (lock) {
            products.add(product);
            // Senders are keyed by product id; a second config with the same id replaces its
            // sender while products keeps both configs.
            senders.put(product.getProductId(), new ReportSender(product));
        }
    }

    public static void registerProduct(ContextConfig config) {
        if (sInstance != null) {
            sInstance.addProduct(config);
        }
    }

    public static void setFilter(ReportFilter filter) {
        if (sInstance != null) {
            sInstance.filter = filter;
        }
    }

    public static void flush(boolean atEndOfTheDay) {
        if (sInstance != null) {
            sInstance.sendReports(atEndOfTheDay);
        }
    }

    public void sendReports(final boolean atEndOfTheDay) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Copying under the lock lets products be registered while the task iterates the
                // copy.
                List<ContextConfig> tmpProducts = new ArrayList<ContextConfig>();
                synchronized (lock) {
                    tmpProducts.addAll(products);
                }
                // Read once, so that the first product's send does not hold back the others.
                boolean due = isReportDue();
                for (ContextConfig product : tmpProducts) {
                    ReportSender sender = senders.get(product.getProductId());
                    // A product with no sender stops the loop for itself and every product after
                    // it.
                    if (sender == null) break;
                    // The channel flag is a single key for all products, so once any
                    // sendChannelInfo returns 0 no product sends channel info again.
                    boolean isSent = cloudDao.getBoolean("HAS_REPORT_CHENNEL", false);
                    if (!isSent) {
                        int ret = sender.sendChannelInfo();
                        if (ret == 0) {
                            cloudDao.putBoolean("HAS_REPORT_CHENNEL", true);
                            Logger.debug("LockerReportManager", "reportChannelInfo success");
                        } else {
                            Logger.info("LockerReportManager", "reportChannelInfo error : " + ret);
                        }
                    }

                    List<ReportDao.ReportEntry> entries = new ArrayList<ReportDao.ReportEntry>();
                    // Regular flushes take type 1 reports, type 0 switch reports when
                    // SwitchReportChecker asks for them, and pending reports; end-of-day flushes
                    // take all unsent reports instead.
                    if (!atEndOfTheDay) {
                        if (!due) {
                            Logger.info("REPORT", "not beyond 4 hour!");
                            // return ends the whole task, so when not due no product is sent.
                            return;
                        }
                        entries.addAll(storage.queryReportsByType(product.getProductId(), 1));
                        if (SwitchReportChecker.isSwitchReportNeeded(context)) {
                            Logger.debug("REPORT", "report Switch DATA...");
                            entries.addAll(storage.queryReportsByType(product.getProductId(), 0));
                            // The changed flag is cleared as soon as switch data is queued, before
                            // the send result is known.
                            StorageProvider.get(context, SPCloudDao.class).putBoolean("HAS_SWITCH_DATA_CHANGED", false);
                        }
                        entries.addAll(storage.queryPendingReports(product.getProductId()));
                    } else {
                        entries = storage.queryUnsentReports(product.getProductId());
                    }

                    if (entries.size() == 0) continue;
                    ArrayList<ReportItem> items = new ArrayList<ReportItem>();
                    List<Integer> switchs = new ArrayList<Integer>();
                    for (ReportDao.ReportEntry e : entries) {
                        // Excluded entries are left out of items but stay in entries, so they are
                        // deleted too when the send succeeds.
                        if (filter != null && filter.isExcluded(e.reportId)) continue;
                        ReportItem item = new ReportItem();
                        item.setReportId(e.reportId);
                        item.setCount("" + e.count);
                        item.setTime((int) (e.time / 1000));
                        if (e.hasContent()) {
                            // A non-empty stored extra is used as is; otherwise the product's
                            // config params plus the entry's data fields are escaped and each
                            // followed by a bar, e.g. fields a and b give "a|b|".
                            if (e.extra != null && e.extra.length() > 0) {
                                item.extra = e.extra;
                            } else {
                                String[] fields = ReportFields.buildParams(product.getConfigValue(), null, null);
                                fields = ReportFields.appendParams(fields, e.dataFields);
                                String content = "";
                                for (int i = 0; i < fields.length; i++) {
                                    content += ReportFields.escape(fields[i]) + "|";
                                }
                                item.extra = content;
                            }
                        }
                        items.add(item);
                        if (e.sendType == 2) {
                            switchs.add(e.reportId);
                        }
                    }

                    if (sender.send(items) == 0) {
                        // Only regular flushes record the send time, so end-of-day flushes do not
                        // push back the next due check.
                        if (!atEndOfTheDay) {
                            cloudDao.putLong("REPORT_USAGE_INFO_TIME", System.currentTimeMillis());
                        }
                        storage.deleteReports(entries);
                        for (Integer id : switchs) {
                            String re = cloudDao.getString("REPORT_INFO_NOW_ONE", "");
                            // Ids of send type 2 are appended to a comma-led list, e.g. "" then 7
                            // gives ",7", unless the text already contains the id's digits.
                            if (!re.contains(id + "")) {
                                re += "," + id;
                                cloudDao.putString("REPORT_INFO_NOW_ONE", re);
                            }
                        }
                    }
                }
            }
        };
        TaskDispatcher.getInstance().execute(r);
    }

    // Due once more than 4 hours have passed, or the stored time lies in the future.
    private boolean isReportDue() {
        long lastTime = cloudDao.getLong("REPORT_USAGE_INFO_TIME", 0);
        long now = System.currentTimeMillis();
        // 14400000 ms is 4 hours; with the default 0 the first check is due, while a last time 3
        // hours ago is not.
        return now - lastTime > 14400000L || lastTime > now;
    }
}
