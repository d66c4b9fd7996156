/*
 * Gathers device details and feeds them into a VideoAdUrl.UrlBuilder for a video ad request.
 * buildAdRequest reads the advertising ID from Google Play services and the Wi-Fi IPv4 address
 * through the context given at construction, then chains the builder's setters. Both lookups
 * return null on failure, and the setters skip null or empty values, so those query parameters are
 * simply left out. The caller gets the builder back and calls build() for the URL string.
 */
package com.bridera.lockersuit.videoad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class AdRequestFactory {

    private final static String TAG = AdRequestFactory.class.getSimpleName();

    private Context context;

    public AdRequestFactory(Context context) {
        this.context = context;
    }

    /**
     * Query parameters appear in the order of the setter calls, since each setter appends to the
     * same URL buffer.
     */
    public VideoAdUrl.UrlBuilder buildAdRequest() {
        String idfa = getAdvertisingId(context);
        String packageName = context.getPackageName();
        VideoAdUrl.UrlBuilder urlBuilder = new VideoAdUrl.UrlBuilder().setSdkKey("YOUR_APPLOVIN_SDK_KEY")
                .setPlatform("android").setPackageName(packageName).setIdfa(idfa)
                .setBrand(VideoAdUrl.deviceBrand).setOs(VideoAdUrl.osVersion)
                .setModel(VideoAdUrl.deviceModel).setPlatform("android")
                .setDeviceIp(getLocalIpAddress()).setPlacement("growth_ball")
                .setRequire("video");
        return urlBuilder;
    }

    /**
     * Any exception from the Play services lookup is printed and gives a null result: Play
     * services missing, Play services needing repair, or any other failure.
     */
    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adInfo != null ? adInfo.getId() : null;
    }

    /**
     * Runs a full advertising ID lookup and throws the result away; true means only that the call
     * did not throw.
     */
    public boolean isAdvertisingIdAvailable() {
        try {
            AdvertisingIdClient.getAdvertisingIdInfo(context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null unless the Wi-Fi network is connected, so on mobile data setDeviceIp leaves
     * device_ip out.
     */
    public String getLocalIpAddress() {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null && mWifi.isConnected()) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // WifiInfo stores the IPv4 address with its first octet in the low byte.
            int ipAddress = wifiInfo.getIpAddress();
            return formatIpAddress(ipAddress);
        }
        return null;
    }

    private String formatIpAddress(int ipAddress) {
        StringBuilder ip = new StringBuilder();
        // Reads octets from the lowest byte up; & 0xFF drops the sign bits that >> copies in, so
        // each part is 0 to 255. Example: 0x0100A8C0 gives 192, 168, 0, 1, i.e. 192.168.0.1.
        ip.append((ipAddress) & 0xFF).append(".");
        ip.append((ipAddress >> 8) & 0xFF).append(".");
        ip.append((ipAddress >> 16) & 0xFF).append(".");
        ip.append((ipAddress >> 24) & 0xFF);
        return ip.toString();
    }

}
