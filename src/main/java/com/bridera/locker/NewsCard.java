/*
 * Shows up to three news items in a NewsCardView and marks the card when a stored flag says the
 * news was updated. A refresh request calls loadNews, which fetches the list on a thread-pool
 * task. A non-empty result is posted back to the view's thread, where bindNews sorts the list and
 * fills the item slots. The new-news flag is read from BoolPrefs when binding, and is cleared in
 * memory and in preferences when page 1 is selected.
 */
package com.bridera.locker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.eventcenter.model.NewsModel;
import com.bridera.lockersuit.eventcenter.model.event.RefreshEvent;
import com.bridera.lockersuit.eventcenter.model.event.UpdateEvent;
import com.bridera.lockersuit.eventcenter.views.NewsCardView;
import com.bridera.lockersuit.ui.mainpage.NewsVisibilityListener;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.CardLifecycleListener;
import com.bridera.lockersuit.utils.BoolPrefs;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsCard extends BaseCard implements NewsVisibilityListener, CardLifecycleListener {
	private NewsCardView newsView;
	/**
	 * Records whether the last bind had any news items.
	 */
	boolean hasItems = false;
	private NewsTag newsListener = new NewsTag() {
	};
	private NewsSource newsProvider = NewsSourceProvider.getSource();
	/**
	 * Mirrors the boolean_notify_news_update preference; bindNews sets it and onPageSelected
	 * resets it.
	 */
	boolean hasNews;

	public NewsCard(Context context) {
		this(context, null);
	}

	public NewsCard(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewsCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// newsView is only assigned in getConvertView, so that must already have run inside
		// super(...) before setLoading is called. The news visibility listener is added at
		// construction, unlike the lifecycle listener, which follows attach and detach.
		newsView.setLoading();
		LockerManager.getInstance().addNewsVisibilityListener((NewsVisibilityListener) this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshEvent event) {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateEvent event) {

	}

	@Override
	protected View getConvertView() {
		newsView = new NewsCardView(getContext());
		return newsView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
		LockerManager.getInstance().addCardLifecycleListener((CardLifecycleListener) this);
	}

	@Override
	protected void onDetachedFromWindow() {
		LockerManager.getInstance().removeCardLifecycleListener(this);
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}


	@Override
	public void onRefreshRequested() {
		loadNews();
	}

	private void loadNews() {
		// The fetch runs on the pool task named getNewsList. A null or empty list is dropped, so
		// the view keeps what it showed before, such as the loading state.
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				List<NewsModel> newsList = newsProvider.fetchNews();
				if ((newsList != null) && (newsList.size() > 0)) {
					onNewsLoaded(newsList);
				}
			}
		}, "getNewsList");
		Log.e("AAAAAAA", "bing news");
	}

	/**
	 * May be called from the background task; View.post moves the binding onto the thread that
	 * owns the view.
	 */
	public void onNewsLoaded(final List<NewsModel> news) {
		post(new Runnable() {
			public void run() {
				NewsCard.this.bindNews(news);
			}
		});
	}

	private void bindNews(List<NewsModel> newsList) {
		// A null list counts as zero items. setViewsByNumber gets the count before any item is
		// set.
		int existS = newsList == null ? 0 : newsList.size();
		newsView.setViewsByNumber(existS);
		if (existS == 0) {
			hasItems = false;
		} else {
			hasNews = BoolPrefs.getInstance().getBoolean(
					"boolean_notify_news_update", false);
			AppLog.log("hasNews: " + hasNews);
			if (hasNews) {
				showNewFlag();
			}
			hasItems = true;
			// newest first
			Collections.sort(newsList, new Comparator<NewsModel>() {

				@Override
				public int compare(NewsModel o1, NewsModel o2) {
					// The publish times are compared as text, ignoring case, with o2 first to give
					// descending order. The order is therefore chronological only if those strings
					// sort that way, and the list passed in is sorted in place.
					return o2.getPublishTime().compareToIgnoreCase(o1.getPublishTime());
				}

			});
		}
		// Only the first three sorted items are shown, so a list of five fills the same three
		// slots as a list of three.
		if (existS == 1) {
			newsView.setFirstItem(newsList.get(0));
		} else if (existS == 2) {
			newsView.setFirstItem(newsList.get(0));
			newsView.setSecondItem(newsList.get(1));
		} else if (existS >= 3) {
			newsView.setFirstItem(newsList.get(0));
			newsView.setSecondItem(newsList.get(1));
			newsView.setThirdItem(newsList.get(2));
		}
		newsView.invalidate();
	}

	private void showNewFlag() {
		// The flag image is placed in the top-right corner of the title menu. clearTitleMenu
		// removes it again in onPageSelected.
		ImageView flag = new ImageView(getContext());
		flag.setBackgroundResource(R2.Drawable2.ec_card_news_has_new_flag);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addTitleMenuView(flag, params);
	}

	@Override
	public void onPanelHidden() {

	}

	@Override
	public void onPageSelected(int position) {
		// Only page index 1 clears the flag, and only while it is set. The preference is reset as
		// well, so the next bind does not show the flag again.
		if (position == 1) {
			if (hasNews) {
				AppLog.log("pageIndex: " + hasNews);
				BoolPrefs prefs = BoolPrefs.getInstance();
				hasNews = false;
				prefs.putBoolean("boolean_notify_news_update", false);
				clearTitleMenu();
			}
		}

	}

	@Override
	public void onPageScrolled(int postion, float positionOffset) {

	}

}
