package com.bridera.locker;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.bridera.lockercommon.storage.DatabaseManager;
import com.bridera.stubserver.ReportHandler;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helpers: a fresh report store per test, waiting for the report threads, the stored rows. */
public class Reports {

    public static void reset() throws Exception {
        // Nulls each static field holding the class's own instance, so no instance carries over
        // from an earlier test; other fields are left.
        for (Class<?> cls : new Class<?>[] {ReportManager.class, DatabaseManager.class}) {
            for (Field field : cls.getDeclaredFields()) {
                if (field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // The registered reporters are cleared in place, not replaced.
        Field reporters = UserActionManager.class.getDeclaredField("reporters");
        reporters.setAccessible(true);
        ((List<?>) reporters.get(null)).clear();
    }

    /** Runs the main looper and waits until the pool's inserts and the report thread are done. */
    public static void drain() throws Exception {
        // Four rounds, since work done in one round can queue more on the looper or the pool. The
        // marker waits at most 10 s, and a timeout is ignored.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            final CountDownLatch done = new CountDownLatch(1);
            TaskDispatcher.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            done.await(10, TimeUnit.SECONDS);
        }
    }

    public static String column(String name, int reportId) {
        List<String> values = new ArrayList<String>();
        Cursor cursor = DatabaseManager.getInstance(RuntimeEnvironment.getApplication())
                .query("select " + name + " from report where report_id=" + reportId + " order by " + name);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values.toString();
    }

    public static int rows(int reportId) {
        String values = column("report_id", reportId);
        // Counts the list's elements: "[397519, 397519]" splits into 2. Report ids carry no comma.
        return values.equals("[]") ? 0 : values.split(",").length;
    }

    public static boolean sent(int reportId) {
        for (String line : ReportHandler.kept("entries", 69)) {
            // The tab keeps 90000 from matching a 900001 line. 69 is the id the tests pass to
            // addEvent.
            if (line.startsWith(reportId + "\t")) {
                return true;
            }
        }
        return false;
    }
}
