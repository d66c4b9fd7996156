package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    @Before
    public void openFreshDatabase() throws Exception {
        Field instance = NewsDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        dao = NewsDao.getInstance(RuntimeEnvironment.getApplication());
    }

    static List<NewsModel> news(int from, int to, String category) {
        List<NewsModel> list = new ArrayList<>();
        for (int i = from; i < to; i++) {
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
        assertTrue(dao.saveNews(news(10, 25, "World")));

        List<NewsModel> all = dao.queryNews("", 0);
        assertEquals(20, all.size());
        assertEquals("title 24", all.get(0).getTitle());
        assertEquals("title 5", all.get(19).getTitle());
        assertEquals(10, dao.queryNews("World", 0).size());
        assertEquals(3, dao.queryNews("World", 3).size());
        assertTrue(dao.hasNews());
    }
}
