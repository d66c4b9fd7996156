package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.mainpage.LockerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The event center from the launcher: the lock screen's news badge opens it. Each job's test is a
 * class of its own, as the app's singletons live in statics.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartEventCenter {
    protected StartDriver driver;

    @Before
    public void launch() throws Exception {
        // An installed app with a launcher activity, which the recent-apps card lists.
        install("com.example.mail", null, Intent.CATEGORY_LAUNCHER);
        // A home screen, and an app under its shared uid, which the card leaves out.
        install("com.example.home", "com.example.home.shared", Intent.CATEGORY_HOME);
        install("com.example.homewidgets", "com.example.home.shared", Intent.CATEGORY_LAUNCHER);
        driver = StartNewsFetchTest.launchWithNews().tap("locker_page").tap("img_news_alrt");
        settleFor(1000);
        assertEquals(0, LockerManager.getInstance().getCurrentPage());
    }

    private static void install(String name, String sharedUid, String category) {
        PackageInfo app = new PackageInfo();
        app.packageName = name;
        app.sharedUserId = sharedUid;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        ComponentName main = new ComponentName(app.packageName, app.packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @After
    public void close() {
        driver.close();
    }

    protected void settleFor(int millis) throws Exception {
        for (long end = SystemClock.uptimeMillis() + millis; SystemClock.uptimeMillis() < end; ) {
            driver.settle();
        }
    }

    /** The titles of the home list's cards, in order. */
    protected String cardTitles() {
        ViewGroup list = (ViewGroup) ((ViewGroup) driver.current().get().findViewById(R.id.ec_home_recycler_view)).getChildAt(1);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.card_title);
            titles.append(title == null ? "[edit]" : title.getText() + ", ");
        }
        return titles.toString();
    }

}
