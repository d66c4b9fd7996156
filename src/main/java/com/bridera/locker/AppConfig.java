package com.bridera.locker;

import android.content.Context;

/**
 * The product's identity for reports: product id, channel, licence code, SDK version and build.
 */
public class AppConfig implements ContextConfig {
    private final Context context;
    private final boolean debug;
    private final int productId;
    private final String channel;
    private final String lc;
    private final String versionName;
    private final int versionMajor;
    private final int versionMinor;
    private final int versionHotfix;
    private final int buildNumber;

    public AppConfig(Context context, boolean debug, int productId, String channel, String lc, String versionName,
                     int versionMajor, int versionMinor, int versionHotfix, int buildNumber) {
        this.context = context;
        this.debug = debug;
        this.productId = productId;
        this.channel = channel;
        this.lc = lc;
        this.versionName = versionName;
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        this.versionHotfix = versionHotfix;
        this.buildNumber = buildNumber;
    }

    /**
     * The same identity for another product, such as 66, the one the ads' reports are sent for.
     */
    public AppConfig forProduct(int productId) {
        // Only the product id changes; everything else, debug included, is carried over.
        return new AppConfig(context, debug, productId, channel, lc, versionName, versionMajor, versionMinor,
                versionHotfix, buildNumber);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getProductId() {
        return productId;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    /**
     * The product's field of a report row: id, channel, licence code, version parts and build,
     * joined by commas.
     */
    public String getProductInfo() {
        // E.g. product 69, channel "c1", lc "x", version 1.2.3, build 45 gives "69,c1,x,1,2,3,45";
        // a null channel or lc shows as "null".
        return productId + "," + channel + "," + lc + "," + versionMajor + "," + versionMinor + ","
                + versionHotfix + "," + buildNumber;
    }

    @Override
    public String getConfigValue() {
        // The report value leaves out versionName and debug.
        return getProductInfo();
    }

    @Override
    public String toString() {
        return "AppConfig{product=" + getProductInfo() + ", version=" + versionName + ", debug=" + debug + "}";
    }
}
