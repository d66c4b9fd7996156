/*
 * Top section of the event-center page: it inflates the home layout with the card recycler and a
 * search box. Tapping the box opens an EcSearchBoxView page, while the icon searches the typed
 * text, falls back to the trending-topic hint, and otherwise behaves like a box tap. The trending
 * topic is shown from the "locker_ec.xml" cache at once and refreshed from the network when the
 * cache is over an hour old. While attached, it follows SearchFocusEvent to clear and restore the
 * hint.
 */
package com.bridera.lockersuit.eventcenter.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mopub.volley.toolbox.JsonObjectRequest;
import com.bridera.locker.AppLogger;
import com.bridera.locker.NetworkRequest;
import com.bridera.locker.NewsListRequest;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.model.EcEvents;
import com.bridera.lockersuit.eventcenter.model.CardInfo;
import com.bridera.lockersuit.eventcenter.model.BingNews;
import com.bridera.lockersuit.eventcenter.model.TrendingTopic;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.StatReporter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EcSearchHeaderView extends RelativeLayout {
    private ECHomeRecyclerView recyclerView = null;
    private ImageView searchIcon = null;
    private EditText searchBox = null;

    private SharedPreferences prefs = null;

    /**
     * Last known topic, from the cache or a refresh; it restores the hint when focus leaves the
     * search field.
     */
    private String trendingTopic;
    /**
     * When non-empty, this URL is preferred over one built from the hint text.
     */
    private String trendingWebUrl = null;

    public EcSearchHeaderView(Context context) {
        this(context, null);
    }

    public EcSearchHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcSearchHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        prefs = context.getSharedPreferences("locker_ec.xml", Context.MODE_PRIVATE);

        LayoutInflater.from(context).inflate(R.layout.ec_home_layout, this, true);

        recyclerView = findViewById(R.id.ec_home_recycler_view);

        searchBox = findViewById(R.id.ec_search_box_edit_text);
        searchIcon = findViewById(R.id.ec_search_box_icon);

        searchIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Typed text wins, then a non-empty hint, then a plain tap on the box. For
                // example, empty text with the hint "X" opens trendingWebUrl if set, or else the
                // URL built from "X".
                if (!TextUtils.isEmpty(searchBox.getText())) {
                    EcEvents.OpenUrlEvent openUrlEvent = new EcEvents.OpenUrlEvent(BingNews.buildSearchUrl(searchBox.getText().toString()));
                    openUrlEvent.setNeedReportGeneralTime(true);
                    openUrlEvent.setReportFuncType("4");
                    EventBus.getDefault().post(openUrlEvent);
                } else if(!TextUtils.isEmpty(searchBox.getHint())) {
                    StatReporter.reportText(397550, null, false);

                    String queryUrl = TextUtils.isEmpty(trendingWebUrl) ? BingNews.buildSearchUrl(searchBox.getHint().toString()) : trendingWebUrl;
                    EcEvents.OpenUrlEvent openUrlEvent = new EcEvents.OpenUrlEvent(queryUrl);
                    openUrlEvent.setNeedReportGeneralTime(true);
                    openUrlEvent.setReportFuncType("3");
                    EventBus.getDefault().post(openUrlEvent);
                } else {
                    // This runs the box's click listener, which opens the search page.
                    searchBox.performClick();
                }
            }
        });

        searchBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LockerManager.getInstance().getPageManager().showPage(new EcSearchBoxView(getContext()), 257, false);
            }
        });

        // With news disabled, no topic is loaded from the cache or network, so the hint keeps its
        // layout value.
        if (BingNews.NEWS_ENABLED) {
            loadTrendingTopic();
        }
    }

    /**
     * Only the first topic is used. A null or empty list, or a blank title, is ignored without
     * touching the cache or timestamp, so the next construction requests again. The URL is stored
     * even if empty, in which case a click falls back to building a URL from the hint.
     */
    private class RefreshCallback implements NetworkRequest.ResponseCallback<List<TrendingTopic>> {
        @Override
        public void onResponse(JsonObjectRequest request, List<TrendingTopic> response) {
            if (response == null || response.size() <= 0) {
                return;
            }

            String trendingTopic = response.get(0).title;
            String trendingWebUrl = response.get(0).webSearchUrl;
            if (TextUtils.isEmpty(trendingTopic))
                return;
            EcSearchHeaderView.this.trendingTopic = trendingTopic;
            searchBox.setHint(trendingTopic);
            EcSearchHeaderView.this.trendingWebUrl = trendingWebUrl;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("trending_topic_key", trendingTopic);
            editor.putString("trending_topic_web_search_url", trendingWebUrl);
            // This timestamp drives the one-hour gate in loadTrendingTopic.
            editor.putLong("last_time_trending_topic_key", System.currentTimeMillis());
            editor.apply();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EcEvents.SearchFocusEvent event) {
        try {
            // The hint is hidden while the search field has focus and restored on focus loss, with
            // an empty string if no topic is known.
            if (event.hasFocus) {
                searchBox.setHint("");
            } else {
                searchBox.setHint(trendingTopic == null ? "" : trendingTopic);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The cached hint is applied before any request, and the request's age check uses a default
     * timestamp of 0, so the first run always refreshes. For example, a topic cached 30 minutes
     * ago gives 1,800,000 ms, which is under 3,600,000 ms, so no request is sent.
     */
    private void loadTrendingTopic() {

        trendingTopic = prefs.getString("trending_topic_key", null);
        trendingWebUrl = prefs.getString("trending_topic_web_search_url", null);
        long updateTime = prefs.getLong("last_time_trending_topic_key", 0);
        if (!TextUtils.isEmpty(trendingTopic)) {
            searchBox.setHint(trendingTopic);
        }

        // Refresh the cached topic at most once an hour
        if (System.currentTimeMillis() - updateTime > 3600 * 1000) {
            NewsListRequest request = BingNews.createNewsApi();
            request.setResponseCallback(new RefreshCallback());
            request.execute();
        }
    }


    /**
     * EcContainerView.saveItems calls this with only the CHECKED and RESIDENT cards.
     */
    public void setData(List<CardInfo> data) {
        recyclerView.setDatas(data);
    }
}
