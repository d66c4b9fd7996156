/*
 * Turns ad events into string parameter arrays and hands them to EventDispatcher under fixed event
 * ids. The ad key in these arrays comes from buildAdKey, and reportNativeLoad also looks up the
 * unit's stored key in AdKeyCache.
 */
package com.bridera.locker;

import android.text.TextUtils;

public class AdStatReporter {
    public static void reportAdEvent(AdNetwork network, String adUnitId,
                                     String adSource, String content_id, String tracking_id) {
        // A null network sends nothing, which also matters because buildAdKey calls name() on the
        // network.
        if (network != null) {
            dispatchEvent(
                    395013,
                    new String[]{content_id, adUnitId,
                            buildAdKey(network, adSource), null,
                                    tracking_id},
                    null);
        }
    }

    public static void dispatchEvent(int event_id, String[] params,
                               String extra_params) {
        // Null or zero-length params are dropped here, and every report method goes through this
        // check.
        if (null != params && 0 != params.length) {
            EventDispatcher.getInstance().dispatchEvent(event_id, params,
                    extra_params);
        }
    }

    public static void reportFacebookEvent(String adUnitId) {
        reportNativeLoad(adUnitId, "com.mopub.nativeads.FacebookNative");
    }

    public static void reportAdmobEvent(String adUnitId) {
        reportNativeLoad(adUnitId, "com.mopub.nativeads.admobNativeCustom");
    }

    public static void reportNativeLoad(String adUnitId, String adapter) {
        // The first element is the key cached for this unit, or null when none was stored.
        dispatchEvent(
                395022,
                new String[]{AdKeyCache.getCache(adUnitId), adUnitId,
                        adapter},
                null);
    }

    public static String buildAdKey(AdNetwork network, String adapter) {
        // TextUtils.isEmpty covers both null and empty: MOPUB with adapter "X" gives "MOPUB_X",
        // and MOPUB with a null adapter gives "MOPUB".
        return TextUtils.isEmpty(adapter) ? network.name() : (network.name()
                + "_" + adapter);
    }

    public static void reportLoadResult(AdNetwork network, String adUnitId,
                                        boolean isSuccess, String adapterName, long loadTime,
                                        String content_id, String tracking_id) {
        // Failed loads report nothing, and so does any network other than MOPUB. The load time
        // goes last as text, so 1200 becomes "1200".
        if (network != null && isSuccess) {

            String adKey = buildAdKey(network, adapterName);

            switch (network) {
                case MOPUB:
                    // 上报mopub广告请求成功事件
                    dispatchEvent(
                            395015,
                            new String[]{content_id, adUnitId,
                                    adKey, null,
                                   tracking_id, null,
                                    null, null, loadTime + ""},
                            null);
                    break;
            }

        }
    }
}
