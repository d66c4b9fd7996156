package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.bridera.lockerexternal.component.NotificationInfo;
import com.bridera.lockersuit.background.LockerBGService;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.foreground.LockerForegroundService;
import com.bridera.lockersuit.foreground.NotificationCommands;
import com.bridera.lockersuit.utils.LockerBundleCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Commands between the two services. */
@RunWith(RobolectricTestRunner.class)
public class StartCommandsTest {
    private StartDriver driver;

    @Before
    public void launch() throws Exception {
        driver = StartDriver.launch();
    }

    @After
    public void close() {
        driver.close();
    }

    @Test
    public void commandsCrossBetweenTheServices() throws Exception {
        ForegroundBinderProxy foreground = ForegroundBinderProxy.getInstance();
        // foreground to background, routed by range: 9005 keeps a cloud switch, 9003 reads it
        Bundle in = new Bundle();
        // The request names the switch under "BUNDLE_KEY" and its value under "bundle_value".
        in.putString("BUNDLE_KEY", "default_weather_shortcut");
        in.putBoolean("bundle_value", true);
        // The answer of 9005 is not checked. The switch is then read back through 9003 with the
        // same request.
        foreground.start(9005, in, new Bundle(), null);
        Bundle out = new Bundle();
        foreground.start(9003, in, out, null);
        assertTrue(out.getBoolean("BUNDLE_KEY"));
        // an answer through a LockerCallback: recent apps without a root interface is error 1
        final Bundle[] answer = new Bundle[1];
        foreground.start(8001, new Bundle(), null, new LockerBundleCallback() {
            @Override
            public void onResult(Bundle data) {
                answer[0] = data;
            }
        }.asBinder());
        // Checked without settling, so the answer must arrive before start returns, or answer[0]
        // is null.
        assertEquals(1, answer[0].getInt("error_code"));
        // background to foreground: a host notification reaches the foreground's listener
        final NotificationInfo[] shown = new NotificationInfo[1];
        NotificationCommands.getInstance().setListener(new NotificationCommands.NotificationListener() {
            @Override
            public void onNotification(NotificationInfo info) {
                shown[0] = info;
            }

            @Override
            public void onKey(String key) {
            }
        });
        // A channel id in the builder needs API 26 or later.
        Notification notification = new Notification.Builder(driver.app, "chat")
                .setContentTitle("Ann").setContentText("See you at six").build();
        driver.app.startService(new Intent(driver.app, LockerBGService.class)
                .setAction("com.bridera.lockersuit.bg.HANDLE_HOST_NOTIFI")
                .putExtra("notifi_oper_type", "post_notifi")
                .putExtra("notifi_data", new StatusBarNotification("com.example.chat", "com.example.chat", 7, null,
                        Process.myUid(), Process.myPid(), notification, Process.myUserHandle(), null, 1L)));
        driver.settle();
        assertEquals("See you at six", shown[0].mContentText);
        // FOREGROUND_FORCE_QUIT ends the foreground's process
        int exits = driver.exits;
        driver.app.startService(new Intent(driver.app, LockerForegroundService.class)
                .setAction("com.bridera.lockersuit.bg.FOREGROUND_FORCE_QUIT"));
        driver.settle();
        assertEquals(exits + 1, driver.exits);
        // when the background's binder dies, the foreground asks the background to bind again
        ((LockerForegroundService) driver.services.get(LockerForegroundService.class.getName()).get()).binderDied();
        driver.settle();
        // The last service started is the rebind request.
        Intent last = driver.startedServices.get(driver.startedServices.size() - 1);
        assertEquals("com.bridera.lockersuit.bg.REQUEST_BACKGROUND_REBIND", last.getAction());
    }
}
