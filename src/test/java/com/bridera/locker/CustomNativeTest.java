package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.NativeAdHolder;
import com.mopub.nativeads.o;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The custom natives that MoPub loads by class name turn their network's ad into a shown ad. */
@RunWith(RobolectricTestRunner.class)
public class CustomNativeTest {
    private Activity activity;
    private FrameLayout slot;

    @Before
    public void setUp() throws Exception {
        activity = Ads.start();
        slot = new FrameLayout(activity);
        activity.setContentView(slot);
    }

    /** Requests a slot's ad, which MoPub loads through this custom native; gives the title shown, or null. */
    private String show(String customNative, String extraKey, String extraValue) throws Exception {
        // The custom native is named by its full class name in com.mopub.nativeads.
        o.a("unit-custom", "com.mopub.nativeads." + customNative, Collections.singletonMap(extraKey, extraValue));
        new NativeAdHolder(activity, 320, "", "unit-custom", "Custom", R2.Layout.noti_ad_view_item, new NativeAdHolder.AdListener() {
            @Override
            public void onAdImpression(AdData adData, View adView) {
                slot.addView(adView);
            }

            @Override
            public void onAdClosed() {
            }
        }).requestAd();
        // Gives the load and the impression 100 ms of main-looper time before the slot is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView title = (TextView) slot.findViewById(R2.Id.native_ad_title);
        // A null title means no ad view reached the slot.
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void applovinShowsItsAdAndReportsTheRequestAndTheResult() throws Exception {
        NativeAd ad = new NativeAd();
        ad.headline = new NativeAd.Text("Applovin title");
        ad.image = new NativeAd.Image(Ads.image());
        ad.icon = new NativeAd.Image(Ads.image());
        FeedLoader.serve("p1", ad);
        assertEquals("Applovin title", show("ApplovinCustomNative", "applovin_id", "p1"));
        // Showing the ad must record exactly one impression on it.
        assertEquals(1, ad.impressions);
        // The reports are counted only after the flush sends them.
        Ads.flush();
        assertEquals(1, Ads.sent(395022));
        assertEquals(1, Ads.sent(395023));
    }

    @Test
    public void baiduShowsItsAdOnlyWithItsSwitchOnAndANumericId() throws Exception {
        BaiduNativeAd.serve(7, "Baidu title", "Baidu text", Ads.image(), Ads.image(), null);
        // With the switch still off, even a numeric id shows nothing.
        assertNull(show("BaiDuNativeCustom", "placement_id", "7"));
        BaiduConfig.enabled = true;
        // With the switch on, a non-numeric id still shows nothing.
        assertNull(show("BaiDuNativeCustom", "placement_id", "seven"));
        // Only the switch and a numeric id together show the ad.
        assertEquals("Baidu title", show("BaiDuNativeCustom", "placement_id", "7"));
    }

    @Test
    public void motiveShowsTheFirstCampaign() throws Exception {
        CampaignLoader.serve(Arrays.asList(new Campaign("Motive first", "text", Ads.image(), Ads.image(), "http://ads.invalid/1"),
                new Campaign("Motive second", "text", Ads.image(), Ads.image(), "http://ads.invalid/2")));
        // Of the two campaigns served, only the first is shown.
        assertEquals("Motive first", show("MotiveNativeCustom", "unused", ""));
    }
}
