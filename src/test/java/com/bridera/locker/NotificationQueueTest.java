package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridera.lockerexternal.component.NotificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the lock screen's list rests on: the queue's order and the rows' time. */
@RunWith(RobolectricTestRunner.class)
public class NotificationQueueTest {

    private static NotificationInfo notice(int type, String key) {
        NotificationInfo info = new NotificationInfo();
        info.mType = type;
        info.mKey = key;
        return info;
    }

    private static String order(NotificationQueue queue) {
        StringBuilder order = new StringBuilder();
        for (NotificationInfo info : queue.getNotices()) {
            // A null key adds nothing, so the keyless row prints as its type alone.
            order.append(info.mType).append(info.mKey == null ? "" : info.mKey).append(' ');
        }
        return order.toString().trim();
    }

    @Test
    public void theGuideLeadsANoticeAgainMovesUpAndTheClearAllRowEndsAndGoesLast() {
        NotificationQueue queue = new NotificationQueue();
        assertTrue(queue.addNotice(notice(2, "a")));
        assertTrue(queue.addNotice(notice(2, "b")));
        queue.addNotice(notice(5, "guide"));
        // A key already queued returns false, yet its notice still moves up.
        assertFalse(queue.addNotice(notice(2, "a")));
        // The guide comes first, then a above b, then the type-3 row that the queue adds itself,
        // with no key.
        assertEquals("5guide 2a 2b 3", order(queue));
        queue.removeById("a");
        queue.removeById("b");
        queue.removeType(5);
        // Once every notice is gone, the type-3 row goes too.
        assertEquals("", order(queue));
    }

    @Test
    public void aRowShowsJustNowForFiveMinutesThenTheDate() {
        long now = System.currentTimeMillis();
        // 299 s and 301 s fall just inside and just outside five minutes (300 000 ms).
        assertEquals("Just now", NoticeHelper.formatTime(now - 299000L, RuntimeEnvironment.getApplication()));
        // The expected date uses the same pattern and the JVM's default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(now - 301000L),
                NoticeHelper.formatTime(now - 301000L, RuntimeEnvironment.getApplication()));
    }
}
