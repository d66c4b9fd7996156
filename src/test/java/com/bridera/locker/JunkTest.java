package com.bridera.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.process.ProcessManager;
import com.bridera.lockersuit.ui.ManualClearLayout;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.AdSessionUtils;
import com.bridera.lockersuit.utils.LockerFiles;
import com.bridera.main.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The nightly silent scan and the boost pages, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class JunkTest {
    /** The shared storage, its names in lower case: a device's is case-insensitive, the host's is not. */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private StartDriver driver;

    @Before
    public void launch() throws Exception {
        // the device's storage, which Robolectric leaves out
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        // Storage is set up before the launch, so the app finds it mounted from its start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        driver = StartDriver.launch();
    }

    @After
    public void close() {
        // the lock screen goes with its holder, as the manager lives on in this JVM's next test
        LockerManager.getInstance().onDestroy();
        driver.close();
    }

    /** Each test's app is a new process: the process manager starts again, as it does there. */
    @Before
    public void newProcessManager() throws Exception {
        for (String name : new String[] {"instance", "packageListScanned"}) {
            Field field = ProcessManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // instance goes back to null and packageListScanned back to false, the static values a
            // new process begins with.
            field.set(null, name.equals("instance") ? null : false);
        }
        // and looks up the home screens again
        Field launchers = PackageWhitelist.class.getDeclaredField("launcherActivities");
        launchers.setAccessible(true);
        launchers.set(null, null);
    }

    private static File junk(String path, int size) throws Exception {
        // Paths are lower case to match the storage rule above.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates any missing folders, so a path can be several levels deep.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the file's length matters: the cleaned files give 1000 + 3000 = 4000 in the
            // size assert below.
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void nightlyAlarmScansAndDeletesJunk() throws Exception {
        // rules of the shipped database: *.tmp under Download, an app's cache folder
        File tmp = junk("download/old.tmp", 1000);
        tmp.setLastModified(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L); // the rule's 3 days passed
        File cache = junk("android/data/com.android.browser/cache/page.bin", 3000);
        // A .jpg in Download matches no rule, so it must survive the scan.
        File kept = junk("download/photo.jpg", 500);
        // the settings page's switch for the screen-off locker
        driver.tap("locker_settings").tap("locker_auto_btn_switch");
        LockerFiles.getInstance().putConfig("allow_locker_power", "true");
        // The broadcast is sticky, so a receiver that registers later still gets the charging
        // state.
        driver.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        // The nightly alarm's action, sent by hand instead of waiting for the alarm.
        driver.app.sendBroadcast(new Intent("com.bridera.lockersuit.bg.ACTION_JUNK_SCAN_TIMER"));
        // Capped at 100 rounds, so a scan that never deletes fails the asserts below instead of
        // hanging the test.
        for (int i = 0; i < 100 && (tmp.exists() || cache.exists()); i++) {
            driver.settle();
        }
        assertFalse(tmp.exists());
        assertFalse(cache.exists());
        assertTrue(kept.exists());
        // the size the lock screen's morning toast shows
        assertEquals(4000, AdSessionUtils.getScanSize());
    }

    /** A finger's tap on a view of the screen showing, as the lock screen's buttons take it. */
    private void touch(String idName) throws Exception {
        View view = driver.current().get().findViewById(
                driver.app.getResources().getIdentifier(idName, "id", driver.app.getPackageName()));
        // Down, then up 50 ms later at the same point: a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        driver.settle();
    }

    private void installApp(String name) {
        PackageInfo app = new PackageInfo();
        app.packageName = name;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = name;
        shadowOf(driver.app.getPackageManager()).installPackage(app);
        // The package-added broadcast is sent by hand alongside the install, so receivers watching
        // for new apps see it.
        driver.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
    }

    private ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) driver.app.getSystemService(Context.ACTIVITY_SERVICE));
    }

    @Test
    public void cleanButtonBoostsRunningApps() throws Exception {
        installApp("com.example.game");
        driver.tap("locker_page");
        touch("fan_clear");
        // Waits at most 50 rounds for the result page to show.
        for (int i = 0; i < 50 && !driver.screenText().contains("Cleaned apps"); i++) {
            driver.settle();
        }
        // The shadow records the package last passed to killBackgroundProcesses.
        assertEquals("com.example.game", activityManager().getBackgroundPackage());
        // the result page: the apps cleaned and the memory freed (the running list carries none)
        assertTrue(driver.screenText().contains("0 bytes of memory freed\nCleaned apps"));
    }

    @Test
    public void cleanButtonSparesTheHomeScreen() throws Exception {
        ComponentName home = new ComponentName("com.example.home", "com.example.home.Home");
        installApp(home.getPackageName());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        // Registering the activity with a MAIN/HOME filter makes the package a home screen.
        shadowOf(driver.app.getPackageManager()).addActivityIfNotPresent(home);
        shadowOf(driver.app.getPackageManager()).addIntentFilterForActivity(home, filter);
        driver.tap("locker_page");
        touch("fan_clear");
        for (int i = 0; i < 50 && !driver.screenText().contains("Cleaned apps"); i++) {
            driver.settle();
        }
        // Null means no package at all was killed, the home app included.
        assertNull(activityManager().getBackgroundPackage());
    }

    @Test
    public void manualCleanKillsThePickedApps() throws Exception {
        installApp("com.example.notes");
        driver.tap("locker_page");
        // nothing in the app opens the manual page yet: it is shown as the lock screen shows its pages
        ManualClearLayout page = new ManualClearLayout(driver.current().get());
        page.setNavigation(LockerManager.getInstance().getController());
        LockerManager.getInstance().showView(page, 272, false);
        // Tapping before the button is enabled would do nothing, so the test waits up to 20 rounds
        // for it.
        for (int i = 0; i < 20 && !page.findViewById(R.id.clear_button).isEnabled(); i++) {
            driver.settle();
        }
        driver.tap("clear_button");
        for (int i = 0; i < 50 && activityManager().getBackgroundPackage() == null; i++) {
            driver.settle();
        }
        assertEquals("com.example.notes", activityManager().getBackgroundPackage());
    }
}
