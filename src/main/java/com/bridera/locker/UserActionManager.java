/*
 * Records user actions as rows in the report content provider, from which the reporting side later
 * reads and sends them. init keeps the context and, when asked, starts ReportManager. Each add,
 * update, report and clear call builds its values on the calling thread and runs the insert or
 * delete on a ThreadPoolManager task. Before init there is no resolver, so these tasks do nothing.
 */
package com.bridera.locker;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.bridera.lockercommon.storage.ReportProvider;

import java.util.ArrayList;
import java.util.List;

public class UserActionManager {
    private static Context context;
    /**
     * Product configs in registration order, searched by buildAndInsert to fill the productInfo
     * field.
     */
    private static List<ContextConfig> reporters = new ArrayList<ContextConfig>();


    public static Context getContext() {
        return context;
    }

    public static void init(Context context, boolean enableReport) {
        UserActionManager.context = context;

        if (enableReport) {
            ReportManager.init(context);
        }
    }

    public static void addProduct(ContextConfig reporter) {
        ReportManager.registerProduct(reporter);
        reporters.add(reporter);
    }

    public static void setFilter(ReportFilter filter) {
        ReportManager.setFilter(filter);
    }

    public static ContentResolver getResolver() {
        return context != null ? context.getContentResolver() : null;
    }

    /**
     * Insert failures are caught inside the task and logged, so the caller never sees them.
     */
    private static void insertValues(final ContentValues values) {
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = getResolver();
                if (resolver != null) {
                    try {
                        resolver.insert(ReportProvider.getUri(), values);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.info("UserActionManager", "report Error : " + e.getMessage());
                    }
                }
            }
        }, "UserActioin-insert");
    }

    /**
     * reportType 1, with sendType 1 when enabled and 0 when not. The other overloads with
     * isEnabled differ only in passing extra or the data columns.
     */
    public static void addEvent(int product, int reportId, boolean isEnabled) {
        insertValues(buildValues(product, reportId, 1, isEnabled ? 1 : 0, null, null));
    }

    public static void addEvent(int product, int reportId, String extra, boolean isEnabled) {
        insertValues(buildValues(product, reportId, 1, isEnabled ? 1 : 0, extra, null));
    }

    public static void addEvent(int product, int reportId, String[] fields, boolean isEnabled) {
        insertValues(buildValues(product, reportId, 1, isEnabled ? 1 : 0, null, fields));
    }

    /**
     * The reportType 0 form of buildAndInsert; reportWithData below uses reportType 1.
     */
    public static void reportWithParams(int product, int reportId, String[] params, String currentPackage, String hostPackage, boolean isEnabled) {
        buildAndInsert(product, reportId, params, currentPackage, hostPackage, isEnabled, 0);
    }

    public static void reportWithData(int product, int reportId, String[] params, String currentPackage, String hostPackage, boolean isEnabled) {
        buildAndInsert(product, reportId, params, currentPackage, hostPackage, isEnabled, 1);
    }

    /**
     * Automatic appending productInfo for calling ReportFields.buildParams
     */
    private static void buildAndInsert(int product, int reportId, String[] params, String currentPackageName, String hostPackageName, boolean isEnabled, int reportType) {
        // The first config with a matching product id wins; with no match the product field is "".
        String productInfo = "";
        for (ContextConfig reporter : reporters) {
            if (reporter.getProductId() == product) {
                productInfo = reporter.getConfigValue();
                break;
            }
        }

        String[] fields = ReportFields.buildParams(productInfo, currentPackageName, hostPackageName);
        if (params != null) {
            fields = ReportFields.appendParams(fields, params);
        }
        StringBuilder sb = new StringBuilder();

        // Each of the 23 fields is escaped and followed by "|", so the result has 23 separators
        // with a trailing pipe, e.g. "0|1|...|".
        for (String one : fields) {
            sb.append(ReportFields.escape(one)).append("|");
        }

        insertValues(buildValues(product, reportId, reportType, isEnabled ? 1 : 0, sb.toString(), null));
    }


    /**
     * sendType 2 is the value LockerReportManager collects as a one-time report after a successful
     * send.
     */
    public static void addEvent(int product, int reportId) {
        insertValues(buildValues(product, reportId, 1, 2, null, null));
    }

    /**
     * Same as addEvent(product, reportId) but with reportType 0.
     */
    public static void updateEvent(int product, int reportId) {
        insertValues(buildValues(product, reportId, 0, 2, null, null));
    }

    public static void updateEvent(int product, int reportId, boolean isEnabled) {
        insertValues(buildValues(product, reportId, 0, isEnabled ? 1 : 0, null, null));
    }

    /**
     * The delete filters on report_id alone, so matching rows of every product go; errors are
     * caught and logged.
     */
    public static void clearReport(int product, final int reportId) {
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                String arg[] = new String[1];
                arg[0] = String.valueOf(reportId);
                try {
                    ContentResolver resolver = getResolver();
                    if (resolver != null) {
                        resolver.delete(ReportProvider.getUri(), "report_id=?", arg);
                    }
                } catch (Exception e) {
                    Logger.info("UserActionManager", "report Error : " + e.getStackTrace());
                }
            }
        }, "UserAction-clearSwitch");
    }

    private static ContentValues buildValues(int product, int reportId, int reportType, int sendType, String extra, String[] fields) {
        ContentValues values = new ContentValues();
        values.put("product", product);
        values.put("report_id", reportId);
        values.put("reportType", reportType);
        // Stored in milliseconds.
        values.put("time", System.currentTimeMillis());
        values.put("sendType", sendType);
        values.put("extra", extra);
        // Every row starts with count 1.
        values.put("count", 1);
        if (fields != null) {
            // fields[i] goes to column data(i+1), so index 0 lands in data1; columnName returns
            // null past index 9.
            for (int i = 0; i < fields.length; i++) {
                values.put(ReportFields.columnName(i), fields[i]);
            }
        }
        return values;
    }
}
