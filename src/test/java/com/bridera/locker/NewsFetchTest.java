package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.background.CommandDispatcher;
import com.bridera.lockersuit.background.db.NewsDao;
import com.bridera.lockersuit.eventcenter.model.BingNews;
import com.bridera.lockersuit.eventcenter.model.NewsModel;
import com.bridera.lockersuit.eventcenter.model.TrendingTopic;
import com.bridera.lockersuit.utils.AdSessionUtils;
import com.bridera.stubserver.LocalServer;
import com.mopub.volley.toolbox.JsonObjectRequest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Command 4001 in the background: the news server's items go through Volley into newsDb. */
@RunWith(RobolectricTestRunner.class)
public class NewsFetchTest {
    /**
     * Set by the callback, and null until the fetch answers.
     */
    private Bundle result;

    @Before
    public void setUp() throws Exception {
        GlobalConfig.setContext(RuntimeEnvironment.getApplication());
        NewsCacheTest.resetDao();
        LocalServer.start(0);
    }

    /** Sends 4001 as the background's dispatcher gets it and waits for the callback. */
    private int fetch(Bundle input) throws Exception {
        result = null;
        new CommandDispatcher(RuntimeEnvironment.getApplication()).dispatchCommand(4001, input, new Bundle(), new LockerCallback.Stub() {
            @Override
            public void notifyResult(Bundle bundle) {
                result = bundle;
            }
        });
        // The box is empty, so only the fetch result ends the wait.
        waitFor(new Object[] {null});
        // A NullPointerException here means no result came within the wait.
        return result.getInt("fetch_news_result");
    }

    /** Runs the main looper, where Volley answers, until box[0] or the fetch result is set. */
    private void waitFor(Object[] box) throws Exception {
        // At most 500 rounds of 10 ms, about 5 seconds. The sleep gives Volley's network threads
        // time to deliver to the main looper.
        for (int i = 0; result == null && box[0] == null && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static Bundle manual() {
        Bundle input = new Bundle();
        input.putBoolean("isUserManual", true);
        return input;
    }

    @Test
    public void aSecondFetchFindsNothingNew() throws Exception {
        // 0 when items were saved. The same server items a second time give 2, because nothing is
        // new.
        assertEquals(0, fetch(manual()));
        assertEquals(2, fetch(manual()));
    }

    @Test
    public void timedFetchRunsAtMostOnceAnHour() throws Exception {
        // One minute ago is within the hour, so the timed event must not fetch.
        long recent = System.currentTimeMillis() - 60000;
        AdSessionUtils.setLastNewsFetchTime(recent);
        BingNewsManager.getInstance().handleEvent(4001, null, null, null);
        // The time is unchanged, which shows no fetch ran.
        assertEquals(recent, AdSessionUtils.getLastNewsFetchTime());

        // One hour and one minute ago is past the limit, so a fetch runs.
        AdSessionUtils.setLastNewsFetchTime(recent - 3600000);
        // A null input is the timed path, not the manual one.
        assertEquals(0, fetch(null));
        assertTrue(AdSessionUtils.getLastNewsFetchTime() > recent);
    }

    @Test
    public void categoryFetchKeepsThatCategory() throws Exception {
        Bundle input = new Bundle();
        input.putString("category", "Sports");
        input.putInt("count", 1);
        assertEquals(0, fetch(input));
        List<NewsModel> news = NewsDao.getInstance(RuntimeEnvironment.getApplication()).queryNews("Sports", 0);
        assertEquals(1, news.size());
        // A total of 1 shows that only that category's one item was kept.
        assertEquals(1, NewsDao.getInstance(RuntimeEnvironment.getApplication()).queryNews("", 0).size());
    }

    @Test
    public void trendingTopicsComeFromTheNewsServer() throws Exception {
        final Object[] topics = new Object[1];
        NewsListRequest request = BingNews.createNewsApi();
        request.setResponseCallback(new NetworkRequest.ResponseCallback<List<TrendingTopic>>() {
            @Override
            public void onResponse(JsonObjectRequest request, List<TrendingTopic> response) {
                topics[0] = response;
            }
        });
        request.execute();
        waitFor(topics);
        // The first topic of the server's answer.
        TrendingTopic first = ((List<TrendingTopic>) topics[0]).get(0);
        assertEquals("Cup final", first.title);
        assertEquals("https://www.bing.com/search?q=Cup+final", first.webSearchUrl);
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        // Nothing is expected to listen on port 9 on this host, so the fetch gets result 1.
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:9");
        try {
            assertEquals(1, fetch(manual()));
        } finally {
            // The server is restarted in finally, so later tests reach the local server again.
            LocalServer.start(0);
        }
    }
}
