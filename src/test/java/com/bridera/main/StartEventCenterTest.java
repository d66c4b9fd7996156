package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.ui.mainpage.LockerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Event center issue from the launcher: the lock screen's news badge opens the event center. */
@RunWith(RobolectricTestRunner.class)
public class StartEventCenterTest {
    private StartDriver driver;

    @Before
    public void launch() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.mail";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.name = "Mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        ComponentName main = new ComponentName(app.packageName, app.packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
        driver = StartNewsFetchTest.launchWithNews().tap("locker_page").tap("img_news_alrt");
    }

    @After
    public void close() {
        driver.close();
    }

    private void settleFor(int millis) throws Exception {
        for (long end = SystemClock.uptimeMillis() + millis; SystemClock.uptimeMillis() < end; ) {
            driver.settle();
        }
    }

    private RecyclerView homeList() {
        return (RecyclerView) ((ViewGroup) driver.current().get().findViewById(R.id.ec_home_recycler_view)).getChildAt(1);
    }

    @Test
    public void theEventCenterShowsTheThreeCards() throws Exception {
        settleFor(1500);
        assertEquals(0, LockerManager.getInstance().getCurrentPage());
        System.out.println(driver.screenText());
        RecyclerView list = homeList();
        assertEquals(4, list.getChildCount());
        assertEquals("Top news", ((TextView) list.getChildAt(0).findViewById(R.id.card_title)).getText());
        assertEquals("Central bank holds interest rates steady", ((TextView) list.getChildAt(0).findViewById(R.id.news_item_name)).getText());
    }
}
