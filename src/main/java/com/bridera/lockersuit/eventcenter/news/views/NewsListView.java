/*
 * Shows a news list page. The constructor inflates the layout and starts a load: a pool thread
 * reads the stored news, sorts it newest first and posts it to the main thread for the adapter.
 * Pull-to-refresh starts a fetch on the news source and maps its result code to a handler message
 * that stops the spinner and shows a toast; a successful fetch also reloads the list. Tapping an
 * item posts a click event on the event bus, which this view receives while attached and answers
 * by opening the item's page in a browser view.
 */
package com.bridera.lockersuit.eventcenter.news.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bridera.locker.ThreadPoolManager;
import com.bridera.locker.NewsFetcherProvider;
import com.bridera.locker.NewsFetchCallback;
import com.bridera.locker.NewsDataSource;
import com.bridera.locker.NewsAdapter;
import com.bridera.lockersuit.eventcenter.model.NewsModel;
import com.bridera.lockersuit.eventcenter.model.Events;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.ui.BrowserView;
import com.bridera.lockersuit.ui.NativeAdController;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.utils.StatReporter;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view acts as its own refresh listener, back-button listener, row-click listener and page
 * lifecycle, so every callback lands in this class.
 */
public class NewsListView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener,
        PageLifecycle {

    /**
     * The same list object is given to the adapter, so a clicked row position indexes it directly;
     * it stays null until the first load has been posted back.
     */
    private List<com.bridera.lockersuit.eventcenter.model.NewsModel> newsList;
    private PullListView listView;
    private NewsAdapter adapter;
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();
    private ImageView backButton;
    private SwipeRefreshLayout refreshLayout;
    private NewsDataSource newsManager;
    /**
     * Released and cleared by onDestroyed when it is set.
     */
    private NativeAdController pendingTask;

    public NewsListView(Context context) {
        this(context, null);
    }

    public NewsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R2.Layout.multiple_news_layout, this);
        listView = (PullListView) findViewById(R2.Id.multiple_news_list);
        backButton = (ImageView) findViewById(R2.Id.locker_title_bar_back);
        TextView titleTextView = (TextView) findViewById(R2.Id.locker_title_bar_title);
        titleTextView.setText(R2.String.main_lock_news_title);
        backButton.setOnClickListener(this);
        adapter = new NewsAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Added with isSelectable false, so the footer is not treated as a clickable row.
        View footerView = LayoutInflater.from(context).inflate(R2.Layout.news_footer_layout, null);
        footerView.setClickable(false);
        listView.addFooterView(footerView, null, false);
        newsManager = NewsFetcherProvider.getInstance();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.base_category_fragment_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The load starts before the view is attached, and its result is posted to the main
        // looper, so the list fills in after the constructor returns.
        loadNewsList();
    }


    /**
     * Becomes true once setMultiNewsList has run.
     */
    private boolean dataLoaded = false;

    /**
     * Reading and sorting run as a named thread-pool task so the UI thread is not blocked.
     */
    private void loadNewsList() {
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // Reads whatever the provider holds now; refreshed news only shows once onRefresh
                // sees success and calls this again.
                List<NewsModel> newsModels = NewsFetcherProvider.getInstance().getNews("", 0);
                // newest first
                Collections.sort(newsModels, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareNews((NewsModel) o1, (NewsModel) o2);
                    }

                    public int compareNews(NewsModel one, NewsModel two) {
                        // The arguments are swapped, so the larger publish-time string sorts
                        // first; the order is plain text order with case ignored.
                        return two.getPublishTime().compareToIgnoreCase(one.getPublishTime());
                    }
                });
                showNewsList(newsModels);
            }
        }, "getMultipleNewsList");

    }

    public void showNewsList(final List<NewsModel> models) {
        // A main-looper handler is used because the caller is a pool thread, and the adapter must
        // only be changed on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                setMultiNewsList(models);
            }
        });
    }

    /**
     * Must run on the UI thread.
     */
    public void setMultiNewsList(List<NewsModel> list) {
        this.newsList = list;
        adapter.setNewsList(list);
        dataLoaded = true;
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bus events reach this view only between attach and detach, so a click event posted while
        // it is detached opens nothing here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * A news item asked for its own page: the page at its address opens in the browser page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Events.NewsClickEvent event) {
        if (event.isOpenDetail()) {
            BrowserView browserView = new BrowserView(getContext());
            browserView.loadUrl(event.getNewsId());
            LockerManager.getInstance().showView(browserView, 0, true);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Nothing here fixes which thread the callback runs on, so all UI work goes through the
        // handler.
        newsManager.fetchNews(null, 20, true, new NewsFetchCallback() {
            @Override
            public void onFetchResult(int fetchResultCode) {
                // Result 0 reloads the list and sends the success message, 2 sends "no more news"
                // and 1 sends "network error". Any other code sends nothing, so the spinner is not
                // stopped here.
                if (fetchResultCode == 0) {
                    loadNewsList();
                    // The reload runs on the pool at the same time, so the success toast can
                    // appear before the new rows do.
                    handler.sendEmptyMessage(0);
                } else if (fetchResultCode == 2) {
                    handler.sendEmptyMessage(1);
                } else if (fetchResultCode == 1) {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Created in a field initializer with no looper argument, so it is bound to the looper of the
     * thread that builds the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), getContext().getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), getContext().getString(R.string.no_more_news), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), getContext().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            LockerManager.getInstance().getNavigator().goBack();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that come before the first load are ignored.
        if (newsList != null) {
            Events.NewsClickEvent event = new Events.NewsClickEvent(newsList.get(position)
                    .getNewsId());
            event.setOpenDetail(true);
            // Marks the event to open the detail page, with source "2", before it goes on the bus.
            event.setSource("2");
            // This view is itself a subscriber, so while it is attached the post comes back to
            // onEventMainThread and opens the page.
            EventBus.getDefault().post(event);
            StatReporter.reportText(397621, null, false);
            // A second statistic is reported only when the locker scenario is 1.
            if (LockerManager.getInstance().getScenario() == 1) {
                StatReporter.reportText(397580, null, false);
            }
        }
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onDestroyed() {
        // Nulled after destroy, so a repeated call does nothing.
        if (pendingTask != null) {
            pendingTask.destroy();
            pendingTask = null;
        }
    }
}
