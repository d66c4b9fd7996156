/*
 * Requests one native ad at a time for a configured ad unit, renders it into a view, and hands the
 * view to an AdClickListener. loadAd first offers any ad cached in displayedAd. Otherwise, when no
 * request is running, it reports the request, attaches a NamedAdCallback and starts the request.
 * The callback renders the result, sizes its main image, binds AdMob views, and either hands the
 * view over or caches it. The loading flag holds further requests back until the callback clears
 * it. Reports about start, impression, click and result go through ReportDispatcher and
 * AdReportHelper.
 */
package com.bridera.locker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mopub.common.p;
import com.mopub.nativeads.ad;
import com.mopub.nativeads.m;
import com.mopub.nativeads.n;
import com.mopub.nativeads.o;
import com.mopub.nativeads.x;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class MopubAdLoader {

    Context context;
    private NativeAdConfig config;
    /**
     * Requests that are running; the callback removes its own request, and destroy() passes null
     * to request.a on every one still listed.
     */
    Vector<o> pendingRequests = new Vector<o>();
    AtomicBoolean loading = new AtomicBoolean(false);
    private com.mopub.nativeads.x requestParams;
    DisplayedAd displayedAd;
    AdEventListener adListener;
    long requestStartTime;
    RelativeLayout layout;
    String adKey;

    public MopubAdLoader(Context context, NativeAdConfig config, String adKey) {
        this.config = config;
        this.context = context;
        this.adKey = adKey;
        // Stores unit id → placement key so that reportCustomEvent can recover the key later.
        KeyValueCache.put(config.getAdUnitId(), adKey);
        // The request parameters are built once and reused by every request this loader starts.
        requestParams = new x.a().a("my targeting keywords").a();

    }

    private boolean canLoad() {
        // A request needs a non-empty unit id and a spec, and none may already be running.
        return !TextUtils.isEmpty(config.getAdUnitId()) && config.getAdSpec() != null && !loading.get();
    }


    public boolean loadAd(final NativeAdManager.AdClickListener clickListener) {
        // A cached ad is offered before any new request; whether or not it is taken, no request
        // starts, and false tells NativeAdManager nothing new began.
        if (displayedAd != null) {
            if (clickListener.onAdClicked(displayedAd.getView(), displayedAd.getAdInfo())) {
                displayedAd = null;
            }
            return false;//cache hited
        }
        if (canLoad()) {
            // The flag is set before the request starts, so a second loadAd before the callback
            // runs returns false.
            loading.set(true);
            p.a(p.a.NORMAL);
            final o request = new o();
            String[] report = {adKey, config.getAdUnitId()};
            ReportDispatcher.getInstance().report(395014, report, null);
            // The unit id doubles as the callback's name, so getName() below puts the unit id into
            // every report row.
            request.a(new NamedAdCallback(config.getAdUnitId()) {

                @Override
                public void a() {
                    request.a((o.a) null);
                    // Removing the request here keeps destroy() from touching a request that has
                    // already finished.
                    pendingRequests.remove(request);
                    final n nativeAd = request.b();
                    boolean result = true;
                    if (nativeAd != null) {
                        nativeAd.a(new n.a() {
                            @Override
                            public void a(View view) {
                                // Reports the ad as seen, with the unit id as name and the
                                // placement key and network key built from the ad's own values.
                                AppLog.log("onImpression");
                                String adKey1 = AdReportHelper.buildAdKey(AdNetwork.MOPUB, nativeAd.b());
                                AdReportHelper.report(395024, new String[]{adKey, getName(), adKey1, null, nativeAd.c()}, null);
                            }

                            @Override
                            public void b(View view) {
                                // A click notifies the listener first and then sends the click
                                // report row.
                                AdData adData = new AdData(AdNetwork.MOPUB, getName(), nativeAd.b(), nativeAd.c());
                                if (adListener!=null){
                                    adListener.onAdClicked(adData);
                                }
                                AdReportHelper.reportAdEvent(AdNetwork.MOPUB, getName(), nativeAd.b(), adKey, adData.getReportData());
                            }
                        });
                        layout = new RelativeLayout(context);
                        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        View view = nativeAd.a(context, layout);
                        nativeAd.b(view);
                        nativeAd.a(view);
                        // An ad with no usable main image is dropped: loading is cleared and the
                        // method returns before the result report and the click listener.
                        if (!fitImage(view)) {
                            request.a();
                            loading.set(false);
                            return;
                        }
                        // The content ad is preferred; the install ad is bound only when contentAd
                        // is null. The whole view is set as the call-to-action, so a tap anywhere
                        // counts.
                        if( (nativeAd instanceof AdmobNativeAd)&& (view instanceof com.google.android.gms.ads.formats.NativeContentAdView) && ((AdmobNativeAd) nativeAd).contentAd!=null){
                            com.google.android.gms.ads.formats.NativeContentAdView temp = (com.google.android.gms.ads.formats.NativeContentAdView)view;
                            temp.setNativeAd(((AdmobNativeAd) nativeAd).contentAd);
                            temp.setCallToActionView(view);
                        }else if ((nativeAd instanceof AdmobNativeAd)&& (view instanceof com.google.android.gms.ads.formats.NativeContentAdView) &&((AdmobNativeAd) nativeAd).installAd!=null){
                            com.google.android.gms.ads.formats.NativeContentAdView temp = (com.google.android.gms.ads.formats.NativeContentAdView)view;
                            temp.setNativeAd(((AdmobNativeAd) nativeAd).installAd);
                            temp.setCallToActionView(view);
                        }
                        AdData adData = new AdData(AdNetwork.MOPUB, getName(), nativeAd.b(), nativeAd.c());
                        // Measuring with 0 specs (MeasureSpec.UNSPECIFIED) yields the view's
                        // natural height, which is stored in AdData.
                        view.measure(0, 0);
                        adData.setHeight(view.getMeasuredHeight());
                        // This local layout shadows the field set above and wraps the view that is
                        // handed to the listener.
                        RelativeLayout layout = new RelativeLayout(context);
                        layout.addView(view,createLayoutParams());
                        // An ad that the listener refuses, because another ad already won this
                        // round, is kept for the next loadAd.
                        if (clickListener.onAdClicked(layout, adData)) {
                            displayedAd = null;
                        } else {
                            displayedAd = new DisplayedAd(layout, adData);
                        }
                        result = true;
                    } else {
                        // A null result counts as a failure: the listener gets UNKNOWN, and
                        // reportAdResult below sends nothing because result is false.
                        if (adListener != null) {
                            adListener.onAdFailed(AdNetwork.MOPUB, getName(), AdErrorCode.UNKNOWN);
                        }
                        result = false;
                    }
                    request.a();
                    loading.set(false);
                    long consume = System.currentTimeMillis() - requestStartTime;
                    // The elapsed time runs from requestStartTime, which is set just after the
                    // callback is attached.
                    AdReportHelper.reportAdResult(AdNetwork.MOPUB, getName(), result, nativeAd != null ? nativeAd.b() : null, consume, adKey, nativeAd != null ? nativeAd.c() : null);
                }
            });
            requestStartTime = System.currentTimeMillis();
            pendingRequests.add(request);
            // When no spec is set the request is never started, yet true is still returned;
            // canLoad already rejected that case above.
            if (config.getAdSpec() != null) {
                request.a(new m(config.getAdSpec()));
                request.a(context, config.getAdUnitId(), requestParams);
            }
            return true;
        }
        return false;
    }

    /**
     * Exceptions while clearing the requests are caught and ignored, so destroy never throws.
     */
    public void destroy() {
        try {
            if (pendingRequests.size() > 0) {
                for (o temp : pendingRequests) {
                    temp.a((o.a) null);
                }
                pendingRequests.clear();
            }
        } catch (Exception e) {
        }
    }


    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    // Scales the main image up to the configured width; returns false if it has no usable image
    private boolean fitImage(View view) {
        // The main image is found by the id in the spec's field e; the caller treats a false
        // return as an ad with no usable image.
        ImageView mainImageView = (ImageView) view.findViewById(config.getAdSpec().e);
        Drawable drawable = mainImageView.getDrawable();
        if (drawable == null) {
            return false;
        }
        int drawableHeight = drawable.getIntrinsicHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        if (drawableHeight == 0 || drawableWidth == 0) {
            return false;
        }
        // For example, maxWidth 720 with a 360×200 image gives ratio 2.0 and a 720×400 view; a
        // wider image is stretched with FIT_XY, and an equal width is left alone.
        int expectedWidth = config.getMaxWidth();
        if (drawableWidth < expectedWidth) {
            float zoomRatio = (float) expectedWidth / drawableWidth;
            int expectedHeight = (int) (zoomRatio * drawableHeight);
            mainImageView.setLayoutParams(new LinearLayout.LayoutParams(expectedWidth, expectedHeight));
        } else if (drawableWidth > expectedWidth) {
            mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return true;
    }

    public  RelativeLayout.LayoutParams createLayoutParams(){
        // MATCH_PARENT lets the ad fill the wrapper that loadAd hands to the listener.
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Unit id, spec passed to the request as new m(adSpec), and the width the main image is scaled
     * up to.
     */
    public static class NativeAdConfig {
        private String adUnitId;
        private ad adSpec;
        private int maxWidth;

        public NativeAdConfig(String adUnitId, ad adSpec, int maxWidth) {
            this.adUnitId = adUnitId;
            this.adSpec = adSpec;
            this.maxWidth = maxWidth;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public ad getAdSpec() {
            return adSpec;
        }

        public int getMaxWidth() {
            return maxWidth;
        }
    }
}
