package com.bridera.locker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;

import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.SwipeListView;
import com.bridera.main.MainActivity;
import com.bridera.main.StartDriver;
import com.bridera.pluginmaster.host.notify.NotificationHostServerService;


import java.time.Duration;

/** The app launched, with notifications that the system posts to its host; the notification tests use it. */
class Notifications {
    final StartDriver driver;

    Notifications() throws Exception {
        driver = StartDriver.launch();
    }

    void openLockScreen(boolean access) throws Exception {
        if (access) {
            // Listing the host service in enabled_notification_listeners grants it notification
            // access.
            Settings.Secure.putString(driver.app.getContentResolver(), "enabled_notification_listeners",
                    driver.app.getPackageName() + "/" + NotificationHostServerService.class.getName());
        }
        driver.tap("locker_page");
    }

    NotificationHostServerService host() {
        // The service the driver started, looked up by its class name.
        return (NotificationHostServerService) driver.services.get(NotificationHostServerService.class.getName()).get();
    }

    /** The system posts a notification to the host's listener. */
    StatusBarNotification post(int id, String title) throws Exception {
        Notification notification = new Notification.Builder(driver.app, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(title + " text").setWhen(System.currentTimeMillis())
                .setContentIntent(PendingIntent.getActivity(driver.app, id, new Intent(driver.app, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .build();
        // The shadow only lists the notification as active; the posting call below is made by
        // hand.
        String key = shadowOf(host()).addActiveNotification("com.example.chat", id, notification);
        StatusBarNotification posted = null;
        for (StatusBarNotification sbn : host().getActiveNotifications()) {
            // Picks the active notification whose key the shadow returned.
            posted = sbn.getKey().equals(key) ? sbn : posted;
        }
        // Posted after it is listed, so the host also finds it among the active ones.
        host().onNotificationPosted(posted);
        driver.settle();
        return posted;
    }

    /** The list row showing this title. */
    View row(String title) {
        SwipeListView list = (SwipeListView) driver.current().get().findViewById(R.id.swipe_msg_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row carries its NotificationInfo as a tag, and rows without one are skipped.
            NotificationInfo info = (NotificationInfo) list.getChildAt(i).getTag(R.id.tag_notify_adapter);
            if (info != null && title.equals(info.mContentTitle)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A finger drags the row across the list, by dx, and lifts. */
    void swipe(String title, int dx) throws Exception {
        View row = row(title);
        SwipeListView list = (SwipeListView) row.getParent();
        long down = SystemClock.uptimeMillis();
        // The row's vertical middle, so every event stays on this row.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 160, y, 0));
        // Five moves 10 ms apart, a fifth of dx each. With dx = -300 the steps are -60 and end at
        // x = -140.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 160 + dx * i / 5f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 160 + dx, y, 0));
        // the system draws frames while the row slides out
        View screen = driver.current().get().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames, 20 ms apart, give 800 ms of drawing and looper time for the slide.
        for (int frame = 0; frame < 40; frame++) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        driver.settle();
    }

    /** The user scrolls the list to its end. */
    void scrollToEnd() throws Exception {
        SwipeListView list = (SwipeListView) driver.current().get().findViewById(R.id.swipe_msg_list);
        // Selecting the last position scrolls it into view.
        list.setSelection(list.getCount() - 1);
        driver.settle();
    }

    int active() {
        return host().getActiveNotifications().length;
    }
}
