/*
 * Holds one loaded native ad. Network, placement, adapter and tracking id are fixed at
 * construction, while the public text, image and native ad fields and the rank are filled in
 * afterwards. Lifecycle calls forward to the wrapped native ad when one is set, and the image
 * methods pick their source from the stored fields.
 */
package com.bridera.locker;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.adxmi.android.AdxmiNativeAd;

public class NativeAdInfo {
    private AdNetwork network;
    private String adapterName;
    private String placementId;

    public String iconImageUrl;
    public String imageUrl;
    public String fallbackImageUrl;
    public String title;
    public String body;
    public Drawable iconDrawable;

    public String coverImageUrl;
    private int rank;

    public AdxmiNativeAd nativeAd;

    private String trackingId;

    public NativeAdInfo(AdNetwork network, String placementId, String adapterName, String trackingId) {
        this.network = network;
        this.placementId = placementId;
        this.adapterName = adapterName;
        this.trackingId = trackingId;
    }

    public void displayImage(ImageView view) {
        // A ready drawable wins; otherwise imageUrl and fallbackImageUrl are passed on, even if
        // they are null.
        if (iconDrawable != null)
            view.setImageDrawable(iconDrawable);
        else {
            com.mopub.nativeads.r.a(view, imageUrl, fallbackImageUrl);
        }
    }

    public void resume() {
        // Without a native ad, resume, pause and destroy do nothing.
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    public void pause() {
        if (nativeAd != null) {
            nativeAd.pause();
        }
    }

    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * The cover and icon loaders pass their stored URL and the target view on unchanged.
     */
    public void loadCoverImage(ImageView targetView) {
        com.mopub.nativeads.q.a(coverImageUrl,
                targetView);
    }

    public void loadIconImage(ImageView targetView) {
        com.mopub.nativeads.q.a(iconImageUrl, targetView);
    }

    public AdNetwork getNetwork() {
        return network;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdapterName() {
        return adapterName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public boolean isFacebookAd() {
        // This is a substring match, so "com.mopub.nativeads.FacebookNative" counts, and a null
        // adapter name gives false.
        return adapterName != null && adapterName.contains("FacebookNative");
    }
}
