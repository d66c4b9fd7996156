package com.bridera.lockersuit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;

import com.bridera.locker.INotificationHostService;
import com.bridera.locker.NotificationHostManager;
import com.bridera.lockersuit.ProcessListAdapter;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.utils.AppConfig;
import com.bridera.lockersuit.utils.LockerFiles;
import com.bridera.main.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** The app white list, opened from the settings page's white list row as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AppSelectionActivityTest {
    private StartDriver driver;

    @Before
    public void launch() throws Exception {
        // Installed before launch. Phone carries FLAG_SYSTEM and must stay out of the grid.
        install("com.example.chat", "Chat", 0);
        install("com.example.mail", "Mail", 0);
        install("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        // Chat starts with a saved "false", so it has an entry but shows as not chosen. Mail has
        // no entry, so saved() gives null for it.
        AppConfig.saveValue(AppConfig.SELECTED_APPS_KEY, "com.example.chat", "false");
        driver = StartDriver.launch();
        AppConfig.getInstance().setCustomData("allow_locker_power", "true");
        // the host app answers that the user gave the locker notification access
        NotificationHostManager.getInstance().setHost((INotificationHostService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INotificationHostService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // Every boolean method answers true, and every other method answers null.
                        // A method returning int or another primitive would fail when null is
                        // unboxed.
                        return method.getReturnType() == boolean.class ? true : null;
                    }
                }));
    }

    @After
    public void close() {
        driver.close();
    }

    private GridView grid() {
        return (GridView) driver.current().get().findViewById(R.id.msg_app_list);
    }

    /** The grid position of the app with this label, or -1. */
    private int position(String label) {
        // Linear search by label. The first match wins, so labels must be unique.
        ProcessListAdapter apps = (ProcessListAdapter) grid().getAdapter();
        for (int i = 0; i < apps.getCount(); i++) {
            if (label.equals(apps.getItemAt(i).label)) {
                return i;
            }
        }
        return -1;
    }

    private void tapApp(String label) {
        // There is no item view, so the position serves as both position and id. An unknown label
        // passes -1.
        grid().performItemClick(null, position(label), position(label));
    }

    private boolean shownChosen(String label) {
        // Builds a fresh item view from the adapter rather than reading the on-screen child, so
        // the answer does not depend on what is scrolled into view.
        View item = grid().getAdapter().getView(position(label), null, grid());
        return item.findViewById(R.id.select_icon).getVisibility() == View.VISIBLE;
    }

    private String saved(String packageName) {
        // The null default tells "never saved" apart from a saved "false".
        return LockerFiles.readPropertyOrDefault(AppConfig.SELECTED_APPS_KEY, packageName, null);
    }

    @Test
    public void tappedAppsAreSavedBySelectAndShowAsChosenNextTime() throws Exception {
        driver.tap("locker_settings");
        driver.tap("notice_white_list");
        assertTrue(position("Chat") >= 0 && position("Mail") >= 0);
        assertEquals(-1, position("Phone"));
        assertFalse(shownChosen("Chat"));
        tapApp("Chat");
        driver.tap("select");
        assertTrue(driver.current().get() instanceof LockerSettingsActivity);
        assertEquals("true", saved("com.example.chat"));
        assertEquals(null, saved("com.example.mail"));

        driver.tap("notice_white_list");
        assertTrue(shownChosen("Chat"));
        assertFalse(shownChosen("Mail"));
        // These taps would unchoose Chat and choose Mail, but nothing of them may be stored.
        tapApp("Chat");
        tapApp("Mail");
        // the title bar leaves without saving
        driver.tap("msg_app_title");
        assertEquals("true", saved("com.example.chat"));
        driver.tap("notice_white_list");
        // Chat is chosen now, so one tap unchooses it. Select then stores "false" rather than
        // dropping the entry.
        tapApp("Chat");
        driver.tap("select");
        assertEquals("false", saved("com.example.chat"));
    }

    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
