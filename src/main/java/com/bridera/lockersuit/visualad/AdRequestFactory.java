/*
 * Builds an AdRequest builder from device and app values (advertising id, package name, Wi-Fi IP)
 * together with a fixed app key, video media type, slot name and the default type, mode and source
 * constants. buildRequestKey then turns that same setup into the string returned by build().
 */
package com.bridera.lockersuit.visualad;

import android.content.Context;

public class AdRequestFactory {
    private static final String TAG = AdRequestFactory.class.getSimpleName();

    public static AdRequest.AdRequestBuilder buildRequest(Context c) {
        String ad_id = AdUtils.getAdvertisingId(c);
        String packageName = c.getPackageName();
        String ip = AdUtils.getWifiIp(c);//当前ip地址
        String appKey = "YOUR_APP_KEY";
        String media_type = "video";
        String slot = "growth_ball_105";
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder()
                .setAppKey(appKey).setPlatform("android").setPackageName(packageName)
                .setAdvertisingId(ad_id).setType(AdRequest.DEFAULT_TYPE)
                .setMode(AdRequest.DEFAULT_MODE).setSource(AdRequest.DEFAULT_SOURCE)
                .setPlatform("android").setIp(ip).setSlot(slot).setMediaType(media_type);

        return builder;
    }

    public static String buildRequestKey(Context c) {
        AdRequest.AdRequestBuilder builder = buildRequest(c);
        // Here build() yields a String, which is passed back unchanged as the request key.
        String key = builder.build();
        return key;
    }
}
