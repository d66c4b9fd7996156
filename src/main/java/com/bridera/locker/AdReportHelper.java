/*
 * Static helpers that build report rows for ad events and pass them to ReportDispatcher. A row is
 * a string array whose positions carry the placement key, the callback name, a network-and-unit
 * key, and the ad's report data. buildAdKey turns a network and an ad unit id into the key that
 * every row uses.
 */
package com.bridera.locker;

import android.text.TextUtils;

public class AdReportHelper {

    public static void reportAdEvent(AdNetwork network, String mediation, String adUnitId, String last, String reportData) {
        if (network != null) {
            // Index 3 is left null so that report data sits at index 4, the same position the
            // other row builders use.
            report(395013, new String[]{last, mediation, buildAdKey(network, adUnitId), null, reportData}, null);
        }
    }

    public static void report(int dataSetId, String[] reportArray, String reportData) {
        // Null or empty rows are dropped here, so ReportDispatcher never receives them.
        if (reportArray == null || reportArray.length == 0) {
            return;
        }
        ReportDispatcher.getInstance().report(dataSetId, reportArray, reportData);
    }

    public static void reportCustomEvent(String unitId) {
        // Reads the placement key that a loader constructor stored for this unit id; it is null if
        // nothing was stored.
        String adKey = KeyValueCache.get(unitId);
        AdReportHelper.report(395022, new String[]{adKey, unitId, "com.mopub.nativeads.admobNativeCustom"}, null);
    }

    /**
     * For example, MOPUB with "abc" gives "MOPUB_abc", and MOPUB with null or "" gives "MOPUB".
     */
    public static String buildAdKey(AdNetwork network, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return network.name();
        }
        return network.name() + "_" + adUnitId;
    }


    public static void reportAdResult(AdNetwork network, String mediation, boolean succ, String adUnitId, long consumeTime, String key, String reportData) {
        // Failed loads are never reported here; MopubAdLoader signals them through onAdFailed
        // instead.
        if (network == null||!succ) {
            return;
        }
        String unitId = buildAdKey(network, adUnitId);
        // Indexes 5 to 7 are left null so the elapsed milliseconds land at index 8, as in
        // NativeAdManager's first-ad row.
        String[] array = new String[]{key, mediation, unitId, null, reportData, null, null, null, consumeTime+""};
        // Only MOPUB produces a row; an ADMOB result falls through the switch and sends nothing.
        switch (network) {
            case MOPUB:
                report(395015, array, null);
                break;
        }
    }
}
