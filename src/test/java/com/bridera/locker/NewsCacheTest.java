package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.background.CommandDispatcher;
import com.bridera.lockersuit.background.db.NewsDao;
import com.bridera.lockersuit.eventcenter.model.NewsModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsCacheTest {
    private NewsDao dao;

    /** The next NewsDao opens the database of the test's own application. */
    static void resetDao() throws Exception {
        Field instance = NewsDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static singleton makes the next getInstance open a new NewsDao.
        instance.set(null, null);
    }

    @Before
    public void openFreshDatabase() throws Exception {
        // Set first, so code that reads GlobalConfig's context gets this test's application.
        GlobalConfig.setContext(RuntimeEnvironment.getApplication());
        resetDao();
        dao = NewsDao.getInstance(RuntimeEnvironment.getApplication());
    }

    static List<NewsModel> news(int from, int to, String category) {
        List<NewsModel> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
            // Each title differs by index and is what duplicates are matched on. The date is the
            // same for every item.
            list.add(new NewsModel("title " + i, "2017-01-01T10:00:00", "http://image/" + i, "http://news/" + i, "Provider", category));
        }
        return list;
    }

    @Test
    public void dropsStoredTitlesAndKeepsTheNewestTwenty() {
        assertFalse(dao.hasNews());
        assertTrue(dao.saveNews(news(0, 15, "Sports")));
        // Only titles already stored: nothing is saved, which the fetch reports as result 2.
        assertFalse(dao.saveNews(news(5, 10, "Sports")));
        // Titles 10 to 14 are already stored and are dropped, while 15 to 24 are new: 25 in all,
        // trimmed to the newest 20.
        assertTrue(dao.saveNews(news(10, 25, "World")));

        // An empty category with count 0 returns every stored row, newest first.
        List<NewsModel> all = query("", 0);
        assertEquals(20, all.size());
        // Newest first: "title 24" leads and "title 5" is last, because titles 0 to 4 fell to the
        // trim.
        assertEquals("title 24", all.get(0).getTitle());
        assertEquals("title 5", all.get(19).getTitle());
        // All ten World rows (titles 15 to 24) survive the trim, and count 3 caps the list.
        assertEquals(10, query("World", 0).size());
        assertEquals(3, query("World", 3).size());
        Bundle out = new Bundle();
        // Command 4003 answers through the out bundle whether any news is stored.
        new CommandDispatcher(RuntimeEnvironment.getApplication()).dispatchCommand(4003, null, out, null);
        assertTrue(out.getBoolean("hasNews"));
    }

    /** Command 4002 as the background's dispatcher gets it from the UI. */
    private static List<NewsModel> query(String category, int count) {
        Bundle in = new Bundle();
        in.putString("category", category);
        in.putInt("count", count);
        Bundle out = new Bundle();
        new CommandDispatcher(RuntimeEnvironment.getApplication()).dispatchCommand(4002, in, out, null);
        return out.getParcelableArrayList("db_news_list");
    }
}
