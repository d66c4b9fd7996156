package com.bridera.lockersuit.visualad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridera.locker.VisualAdDownloadTask;
import com.bridera.lockersuit.videoad.VideoAdPaths;
import com.bridera.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VisualAdDownloadTest {

    /** Waits until the ad thread has run every task, those queued by tasks included. */
    static void awaitAdTasks() throws InterruptedException {
        ThreadPoolExecutor executor = AdThreadPool.getInstance().getExecutor();
        // Returns after 5 idle polls in a row (at least 250 ms quiet) or after 600 polls (30 s),
        // and does not throw on timeout. A task queued by another task resets the idle count.
        for (int idle = 0, i = 0; idle < 5 && i < 600; i++) {
            Thread.sleep(50);
            // Both conditions are needed: a task taken off the queue is no longer in it but still
            // counts as active.
            idle = executor.getQueue().isEmpty() && executor.getActiveCount() == 0 ? idle + 1 : 0;
        }
    }

    static Context onWifi() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Both the active network and the TYPE_WIFI entry are set, so the app sees wifi whichever
        // one it asks for.
        shadowOf(manager).setActiveNetworkInfo(wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        return context;
    }

    @Test
    public void initDownloadsOneCompleteAdFromTheSheetServer() throws Exception {
        LocalServer.start(0);
        Context context = onWifi();
        VisualAdManager.getInstance().init(new SdkContext.VisualAdBuilder(context).build());
        awaitAdTasks();

        List<AdRecord> ads = new AdRecordStore(context).getActiveAds();
        assertEquals(1, ads.size());
        File dir = new File(ads.get(0).resDir);
        assertEquals(1, AdUtils.checkAdDirState(dir.getPath()));
        File data = new File(LocalServer.DATA, "visualad");
        // Compares the served bytes with the saved ones, so a truncated download fails.
        for (String name : new String[] {"video.mp4", "main.jpeg", "icon.png"}) {
            assertArrayEquals(Files.readAllBytes(new File(data, name).toPath()),
                    Files.readAllBytes(new File(dir, name).toPath()));
        }
        assertEquals("Install", ads.get(0).ctaText);
    }

    @Test
    public void aSlotWithNoAdLeavesNoFolderAndNoRecord() throws Exception {
        String base = LocalServer.start(0);
        Context context = onWifi();
        // Built only for its setup, before VideoAdPaths.adResourceDir is read. No manager is
        // initialised here.
        new SdkContext.VisualAdBuilder(context).build();
        File root = new File(VideoAdPaths.adResourceDir);
        // File.list() returns null for a missing folder, so the folder is made before it is
        // listed.
        root.mkdirs();
        List<String> before = Arrays.asList(root.list());
        // Runs on this thread, not on the ad pool, so nothing needs waiting for.
        new VisualAdDownloadTask(base + "/ad?slot=none", true).run();

        assertEquals(0, new AdRecordStore(context).getActiveAdCount());
        // An identical listing means the task left no folder behind.
        assertEquals(before, Arrays.asList(root.list()));
        assertTrue(AdRecordManager.getInstance().getFailedRecords().isEmpty());
    }
}
