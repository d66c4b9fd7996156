package com.bridera.locker;

import android.app.Activity;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.stubserver.LocalServer;
import com.bridera.stubserver.ReportHandler;
import com.mopub.nativeads.StaticNativeAd;
import com.zalvovik.ad.util.UtilTools;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import javax.imageio.ImageIO;

/** Test helpers: ads handed to the stand-ins with a real image file, and the ad reports sent. */
public class Ads {
    /**
     * Entries already kept for product 66 when start() ran. sent() skips these and counts only
     * what came after.
     */
    private static int earlierEntries;

    /** An activity to show ads in, with the ad reports (product 66) going to the report server. */
    public static Activity start() throws Exception {
        Reports.reset();
        LocalServer.start(0);
        Activity activity = Robolectric.setupActivity(Activity.class);
        GlobalConfig.setContext(activity.getApplication());
        UtilTools.hostContext = activity.getApplication();
        UserActionManager.init(activity.getApplication(), true);
        UserActionManager.addProduct(new AppConfig(activity.getApplication(), false, 66, "105068", "lc", "1.3.0", 1, 3, 0, 158));
        earlierEntries = ReportHandler.kept("entries", 66).size();
        return activity;
    }

    public static String image() throws Exception {
        File image = File.createTempFile("adimage", ".png");
        // The file is removed only at JVM exit, so it outlives every image load in the test.
        image.deleteOnExit();
        // A 40x20 PNG of all-zero pixels. The pictures are never compared, so any decodable image
        // will do.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", image);
        return image.toURI().toString();
    }

    public static StaticNativeAd ad(String title) throws Exception {
        StaticNativeAd ad = new StaticNativeAd();
        ad.g(title);
        ad.h(title + " text");
        ad.c(image());
        ad.d(image());
        ad.f("Install");
        return ad;
    }

    /**
     * Draining both before and after the flush catches reports queued earlier and reports the
     * flush itself sends.
     */
    public static void flush() throws Exception {
        Reports.drain();
        ReportManager.flush(false);
        Reports.drain();
    }

    /** How many ad reports with this id reached the report server since start(). */
    public static int sent(int reportId) {
        int count = 0;
        List<String> entries = ReportHandler.kept("entries", 66);
        for (String line : entries.subList(earlierEntries, entries.size())) {
            // Matching the id followed by a tab keeps 395022 from also counting a line that starts
            // 3950220.
            count += line.startsWith(reportId + "\t") ? 1 : 0;
        }
        return count;
    }
}
