package com.bridera.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridera.locker.NewsCard;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.news.views.NewsListView;
import com.bridera.lockersuit.ui.BrowserView;
import com.bridera.lockersuit.ui.mainpage.LockerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the launcher: the news page over the lock screen, against the news server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartNewsTest {
    private StartDriver driver;

    @After
    public void close() {
        driver.close();
    }

    /** Settles until the pool threads and the news server have answered. */
    private void settleFor(int millis) throws Exception {
        for (long end = SystemClock.uptimeMillis() + millis; SystemClock.uptimeMillis() < end; ) {
            driver.settle();
        }
    }

    @Test
    public void theNewsPageRefreshesOnAPullAndOpensATappedItem() throws Exception {
        // With the cloud's news switch on, the background fetches the news at start; the lock
        // screen's news badge opens the event center, whose news card opens the news page.
        driver = StartNewsFetchTest.launchWithNews().tap("locker_page").tap("img_news_alrt");
        settleFor(1000);
        // The cards sit in the recycler view's second child.
        ViewGroup cards = (ViewGroup) ((ViewGroup) driver.current().get().findViewById(R.id.ec_home_recycler_view)).getChildAt(1);
        // A tap on a row goes to the card's body, the rows taking no taps.
        ((View) ((NewsCard) cards.getChildAt(0)).findViewById(R.id.news_first_layout).getParent()).performClick();
        // Read right after the click. The list fills during the settle that follows.
        NewsListView page = (NewsListView) LockerManager.getInstance().getMainView().getTopPage();
        settleFor(300);
        ListView list = (ListView) page.findViewById(R.id.multiple_news_list);
        // Footer rows are left out, so 12 counts news items only.
        assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());

        View pull = page.findViewById(R.id.base_category_fragment_refresh_layout);
        long now = SystemClock.uptimeMillis();
        // Down at y 10, move to 200, up at 400, all at x 100: a downward pull long enough to
        // refresh.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], 100, step[1], 0));
        }
        settleFor(1000);
        // The refresh brings nothing new, so item 0 is still the same story.
        assertEquals("No more news", ShadowToast.getTextOfLatestToast());
        // With no convertView, the adapter builds a fresh row for item 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Central bank holds interest rates steady", ((TextView) row.findViewById(R.id.news_item_name)).getText());
        // The row's thumbnail comes from the server: its images are 64 px wide, the placeholder 32.
        settleFor(300);
        assertEquals(64, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.news_item_image)).getDrawable()).getBitmap().getWidth());

        // Item 0 opens its link in a browser page over the lock screen.
        list.performItemClick(row, 0, 0);
        View top = LockerManager.getInstance().getMainView().getTopPage();
        assertTrue(top instanceof BrowserView);
        WebView web = (WebView) top.findViewById(R.id.base_webview_webview);
        // The loaded link is the item's own, not a search.
        assertEquals("https://news.example.com/business/rates-hold", shadowOf(web).getLastLoadedUrl());
    }
}
