package com.bridera.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bridera.locker.AdData;
import com.bridera.locker.AdErrorCode;
import com.bridera.locker.AdEventListener;
import com.bridera.locker.AdNetwork;
import com.bridera.locker.MopubAdLoader;
import com.bridera.locker.NativeAdManager;
import com.bridera.locker.NativeExpressAdLoader;
import com.bridera.locker.R;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.utils.DisplayUtils;
import com.mopub.nativeads.ViewBinder;

/**
 * The full-screen ad page: requests one native ad through NativeAdManager and shows it over the
 * whole page; it closes when no ad comes, or on Back.
 */
public class FullAdActivity extends Activity {
    private NativeAdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admob);
        final ViewGroup container = (ViewGroup) findViewById(R.id.adContainer);
        // View ids the MoPub renderer fills; each one must exist in admob_ad_container.
        ViewBinder binder = new ViewBinder.Builder(R.layout.admob_ad_container)
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .callToActionId(R.id.native_call_to_action)
                .privacyInformationIconImageId(R.id.native_ad_daa_icon_image)
                .build();
        // Both loaders get the full screen width.
        int width = DisplayUtils.getScreenWidth(this);
        adManager = new NativeAdManager(this,
                new MopubAdLoader.NativeAdConfig(GlobalConfig.getMopubAdUnit(this).placementId, binder, width),
                new NativeExpressAdLoader.AdSlotConfig(GlobalConfig.getAdMobUnit().placementId, 10800000L, 1, width),
                "Full ad");
        adManager.setAdListener(new AdEventListener() {
            @Override
            public void onAdFailed(AdNetwork adNetwork, String name, AdErrorCode adErrorCode) {
                // Closes the page when loading fails, rather than leaving an empty container.
                finish();
            }

            @Override
            public void onAdClicked(AdData adData) {
            }

            @Override
            public void onAdImpression(AdData adData, View adView) {
                // The ad view is added only at impression, sized to fill the container.
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Reported only after the view is in place.
                adManager.reportAdReturn(adData);
            }
        });
        adManager.loadAds();
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so a callback arriving late does not touch this finished activity.
        adManager.setAdListener(null);
        adManager.destroy();
        super.onDestroy();
    }
}
