package com.bridera.lockersuit.eventcenter.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bridera.lockersuit.R;
import com.bridera.lockersuit.eventcenter.model.NewsModel;
import com.bridera.lockersuit.eventcenter.news.views.NewsListView;
import com.bridera.lockersuit.ui.mainpage.LockerManager;

/**
 * Body of the news card: three preview rows that show a loading look until the news arrives, and
 * the no-news tip in the first row when there is none. A tap opens the news page.
 */
public class NewsCardView extends LinearLayout {
    private final NewsItemView[] items;

    public NewsCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.news_preview_layout, this);
        // Array order is row order, and setFirstItem through setThirdItem index into it. The
        // layout must hold these three ids as NewsItemView, or the cast fails.
        items = new NewsItemView[]{(NewsItemView) findViewById(R.id.news_first_layout),
                (NewsItemView) findViewById(R.id.news_second_layout), (NewsItemView) findViewById(R.id.news_third_layout)};
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LockerManager.getInstance().showView(new NewsListView(getContext()), 0, true);
            }
        });
    }

    public void setLoading() {
        for (NewsItemView item : items) {
            item.setLoadingVisible();
        }
    }

    /**
     * Shows as many rows as there are news items, at most three; with none, the first row shows
     * the tip.
     */
    public void setViewsByNumber(int count) {
        for (int i = 0; i < items.length; i++) {
            // max(count, 1) keeps the first row visible with no news, so it can show the tip. For
            // a count of 2, rows 0 and 1 show and row 2 is gone. A count above three shows all
            // three rows.
            items[i].setVisibility(i < Math.max(count, 1) ? VISIBLE : GONE);
            // Every row leaves its loading look here. With no news, the first row then switches to
            // the tip.
            items[i].setNewsVisible();
        }
        if (count == 0) {
            items[0].setTipVisible();
        }
    }

    public void setFirstItem(NewsModel news) {
        items[0].setNewsItem(news);
    }

    public void setSecondItem(NewsModel news) {
        items[1].setNewsItem(news);
    }

    public void setThirdItem(NewsModel news) {
        items[2].setNewsItem(news);
    }
}
