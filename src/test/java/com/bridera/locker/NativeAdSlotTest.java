package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.NativeAdHolder;
import com.mopub.nativeads.ViewBinder;
import com.mopub.nativeads.o;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A native ad slot shows a loaded ad and reports it; without one it stays empty. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdSlotTest {
    private Activity activity;
    private FrameLayout slot;
    /**
     * Counts the onAdClosed calls; the click test expects exactly one.
     */
    private int closed;
    private NativeAdHolder holder;

    @Before
    public void setUp() throws Exception {
        activity = Ads.start();
        slot = new FrameLayout(activity);
        activity.setContentView(slot);
        holder = new NativeAdHolder(activity, 320, "", "unit-1501", "Main page_Manually screen on", R2.Layout.noti_ad_view_item,
                new NativeAdHolder.AdListener() {
                    @Override
                    public void onAdImpression(AdData adData, View adView) {
                        slot.addView(adView);
                    }

                    @Override
                    public void onAdClosed() {
                        closed++;
                    }
                });
    }

    private void load() throws Exception {
        holder.requestAd();
        // Gives the load and the impression 100 ms of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aLoadedAdShowsAndReportsItsImpressionAndClick() throws Exception {
        o.a("unit-1501", Ads.ad("Slot title"));
        load();
        assertEquals("Slot title", ((TextView) slot.findViewById(R2.Id.native_ad_title)).getText().toString());
        assertEquals("Slot title text", ((TextView) slot.findViewById(R2.Id.native_ad_text)).getText().toString());
        assertEquals("Install", ((TextView) slot.findViewById(R2.Id.native_call_to_action)).getText().toString());
        assertNotNull(((ImageView) slot.findViewById(R2.Id.native_ad_main_image)).getDrawable());
        ((ViewGroup) slot.getChildAt(0)).getChildAt(0).performClick();
        // That click must also close the slot, exactly once.
        assertEquals(1, closed);
        Ads.flush();
        assertEquals(1, Ads.sent(395024));
        assertEquals(1, Ads.sent(395013));
        assertEquals(1, Ads.sent(395015));
    }

    @Test
    public void withoutAnAdTheSlotStaysEmpty() throws Exception {
        load();
        assertEquals(0, slot.getChildCount());
        Ads.flush();
        // Without an ad, 395014 is sent once.
        assertEquals(1, Ads.sent(395014));
        // 395015, sent when an ad is shown, must not be sent for an empty slot.
        assertEquals(0, Ads.sent(395015));
    }

    @Test
    public void anAdRefusedInItsCycleIsOfferedToTheNextLoadWithoutARequest() throws Exception {
        o.a("unit-kept", Ads.ad("Kept ad"));
        MopubAdLoader loader = new MopubAdLoader(activity, new MopubAdLoader.NativeAdConfig("unit-kept",
                new ViewBinder.Builder(R2.Layout.noti_ad_view_item).mainImageId(R2.Id.native_ad_main_image).build(), 320), "Kept");
        final List<AdData> offered = new ArrayList<AdData>();
        // The first load returns true. This listener records the ad, then refuses it by returning
        // false.
        assertTrue(loader.loadAd((view, ad) -> offered.add(ad) && false));
        // Runs the load, so the ad is delivered and refused in this cycle.
        shadowOf(Looper.getMainLooper()).idle();
        // The refused ad is offered again at once, and loadAd returns false because no request is
        // made.
        assertFalse(loader.loadAd((view, ad) -> offered.add(ad)));
        assertEquals(2, offered.size());
        // Both offers are the same AdData object, not a second load.
        assertSame(offered.get(0), offered.get(1));
        // Once the ad has been taken, the next load returns true, as the first one did.
        assertTrue(loader.loadAd((view, ad) -> offered.add(ad)));
    }
}
