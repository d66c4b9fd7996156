package com.bridera.locker;

/**
 * The loaded ad as the loaders hand it on: a NativeAdInfo named by the ad unit (its name), the
 * adapter that loaded it (its unit id in reports) and the request's report data; the height of
 * its view is its rank.
 */
public class AdData extends NativeAdInfo {
    public AdData(AdNetwork network, String name, String unitId, String reportData) {
        super(network, name, unitId, reportData);
    }

    public String getName() {
        // Name and ad id both read the placement id, so they are always equal.
        return getPlacementId();
    }

    public String getAdId() {
        return getPlacementId();
    }

    public String getUnitId() {
        return getAdapterName();
    }

    public String getReportData() {
        return getTrackingId();
    }

    public boolean shouldNotifyService() {
        // Whether the service is told follows isFacebookAd alone.
        return isFacebookAd();
    }

    public void setHeight(int height) {
        // The height is kept as the rank, so setting one changes the other.
        setRank(height);
    }

    public int getAdHeight() {
        return getRank();
    }
}
