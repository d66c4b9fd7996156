package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridera.locker.ServerSetting;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.background.CloudCmdProvider;
import com.bridera.lockersuit.background.db.NewsDao;
import com.bridera.lockersuit.eventcenter.model.NewsModel;
import com.bridera.stubserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** From the launcher: with the cloud's news switch on, the background fetches at start. */
@RunWith(RobolectricTestRunner.class)
public class StartNewsFetchTest {
    private StartDriver driver;

    @After
    public void close() {
        driver.close();
    }

    /** Launches the app with the cloud's news switch on and settles until newsDb has the news. */
    static StartDriver launchWithNews() throws Exception {
        // The server starts before the launch so the start-up fetch can reach it.
        LocalServer.start(0);
        // The context is set before putCloudString, which runs ahead of the launch.
        GlobalConfig.setContext(RuntimeEnvironment.getApplication());
        // Put before launch: the fetch happens at start, so switching it on later would be too
        // late.
        CloudCmdProvider.putCloudString("CLOUD_NEWS_SWITCH", "1");
        StartDriver driver = StartDriver.launch();
        // Up to 50 settles, stopping once the query returns anything. Callers still check the
        // count.
        for (int i = 0; i < 50 && NewsDao.getInstance(driver.app).queryNews("", 0).isEmpty(); i++) {
            driver.settle();
        }
        return driver;
    }

    @Test
    public void theBackgroundFetchesTheNewsIntoNewsDb() throws Exception {
        driver = launchWithNews();
        List<NewsModel> news = NewsDao.getInstance(driver.app).queryNews("", 0);
        // the data file's item without an image is kept
        assertEquals(12, news.size());
        // Image links are built on the server base.
        assertTrue(news.get(0).getImageUrl().startsWith(ServerSetting.base() + "/th?id="));
    }
}
