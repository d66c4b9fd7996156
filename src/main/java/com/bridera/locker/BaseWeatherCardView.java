/*
 * Shows a weather detail page: a header with current conditions above a ListView of titled cards,
 * plus an optional ad card and a rendered native ad placed in the same list. Weather comes from
 * the shared provider when its status becomes 0, or through refresh(). It reaches updateWeather
 * through a Handler message or post(), so the list is changed on the thread that handles those.
 * The first updateWeather call builds the list and adapter, and later calls only rebind.
 * Subclasses supply the click actions, and the owner calls onShow, onHide and onDestroy.
 */
package com.bridera.locker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R;
import com.bridera.lockersuit.bg.weather.model.CurrentWeather;
import com.bridera.lockersuit.ui.NativeAdController;
import com.bridera.lockersuit.ui.component.AdCardView;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.utils.AdConfigUtils;
import com.bridera.lockersuit.utils.AdSessionUtils;
import com.bridera.lockersuit.utils.JunkPrefs;
import com.bridera.lockersuit.utils.StatReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseWeatherCardView extends FrameLayout {
    private Context context;
    private DetailAdapter adapter;
    /**
     * Backing list for the adapter in display order, so indexes 1 and 2 in the handler are the
     * slots right after the forecast card.
     */
    private List<DetailItem> items = new ArrayList<DetailItem>();
    private ListView detailListView;
    private CurrentWeatherItem headerView;
    /**
     * Set by onDestroy and checked so late status callbacks and rendered ads no longer touch the
     * list.
     */
    private boolean destroyed = false;
    /**
     * Fixed height, read from a dimension resource, for ordinary titled cards in
     * GroupViewHolder.bind.
     */
    private int contentHeight = 0;
    private WeatherManager2 weatherProvider;
    private TextView cityTextView;
    private ImageView settingIcon;
    /**
     * Status 0 from the provider starts a new load, and the result goes through handler message 1
     * instead of calling updateWeather directly.
     */
    private WeatherListener weatherListener = new WeatherListener() {

        @Override
        public void onStatusChanged(int status) {
            if (!destroyed && status == 0) {
                weatherProvider.loadWeather(new WeatherCallback() {

                    @Override
                    public void onWeatherLoaded(CurrentWeather weather) {
                        handler.obtainMessage(1, weather).sendToTarget();
                    }
                });
            }
        }
    };

    /**
     * Message 1 carries weather to display, message 2 a rendered ad view with its rank in arg1,
     * and message 3 asks for the ad card to be added or dropped after onShow.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                CurrentWeather weather = (CurrentWeather) msg.obj;
                updateWeather(weather, false);
                break;
            case 2:
                if (!destroyed) {
                    View view = (View) msg.obj;
                    removeLoadingItem();
                    boolean hasAd = false;
                    for (DetailItem item : items) {
                        if (item.content instanceof BlankWeatherCard) {
                            hasAd = true;
                            break;
                        }
                    }
                    // the rendered ad goes below the ad card when there is one
                    int index = hasAd ? 2 : 1;
                    // Worked case: with the four weather cards and an ad card at index 1, the ad
                    // view goes in at index 2; without an ad card it goes in at index 1, right
                    // after the forecast card.
                    items.add(index, new DetailItem("", new SimpleWeatherCard(
                            view, msg.arg1)));
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // The card is only inserted when no ad card is already listed, so repeated onShow
                // calls do not stack ad cards; when the conditions fail, any existing ad card is
                // removed.
                if (shouldShowAd()) {
                    if (!hasAdItem()) {
                        items.add(1, new DetailItem(null, new BlankWeatherCard(
                                new AdCardView.Listener() {
                                    @Override
                                    public void onDismiss() {
                                        removeAdItem();
                                    }

                                    @Override
                                    public void onClose() {
                                        // Closing the card, unlike dismissing it, also raises the
                                        // close count and resets the enter count, and both feed
                                        // shouldShowAd.
                                        removeAdItem();
                                        JunkPrefs.getInstance(GlobalConfig.getContext())
                                                .increaseCloseCount();
                                        JunkPrefs
                                                .getInstance(GlobalConfig.getContext())
                                                .resetEnterCount();
                                    }

                                })));
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    removeAdItem();
                }
                break;
            default:
                break;
            }
        }
    };
    private NativeAdController adView;
    /**
     * The rendered view is passed to message 2 with the ad's rank, so the insertion happens in
     * order with the other list changes on the handler.
     */
    private NativeAdController.NativeAdCallback adListener = new NativeAdController.NativeAdCallback() {

        @Override
        public void onAdRendered(NativeAdInfo adInfo, View adView) {
            removeLoadingItem();
            NativeAdController.notifyAdRendered(adInfo);
            handler.obtainMessage(2, adInfo.getRank(), 0, adView)
                    .sendToTarget();
            StatReporter.reportText(397564, null, false);
        }

        @Override
        public void onAdClicked() {
            // The click is forwarded to the subclass first, then an event is reported against the
            // ad unit's placement.
            BaseWeatherCardView.this.onAdClicked();
            StatReporter.getInstance().reportWithLocale(
                    GlobalConfig.getMopubAdUnit(context).placementId, 397515, "");
        }
    };

    /**
     * Time of the last onShow, and 0 while hidden; onHide and onDestroy report it as the start of
     * the visible interval.
     */
    private long showTime;

    public BaseWeatherCardView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout into this frame, registers with the shared weather provider and creates
     * the ad controller with the configured rank; the list itself is built later, by the first
     * updateWeather call.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.weather_info_detail, this);
        contentHeight = (int) context.getResources().getDimension(
                R.dimen.weahter_deatil_content_height);
        weatherProvider = WeatherManagerProvider.getInstance(context);
        weatherProvider.addListener(weatherListener);
        int rank = AdConfigUtils.getAdRank(context);
        adView = new NativeAdController(context, rank, GlobalConfig
                .getMopubAdUnit(context).placementId, "Weather",
                R.layout.weather_info_ad_item, adListener);
        cityTextView = (TextView) findViewById(R.id.city_tv);
        findViewById(R.id.city_setting_icon).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCitySettingClicked();
                    }
                });
        settingIcon = (ImageView) findViewById(R.id.setting_icon);
        settingIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSettingClicked();
            }
        });
    }

    /**
     * Requires ads not blocked, page 2 current and ads not suppressed for the session. Because &&
     * binds tighter than ||, the count rule reads (closeCount == 0 and enterCount >= 2) or
     * (closeCount < 4 and enterCount >= 5). For example, closeCount 1 fails with enterCount 3 but
     * passes with 5, and closeCount 4 never passes.
     */
    private boolean shouldShowAd() {
        return !JunkPrefs.getInstance(GlobalConfig.getContext()).isAdBlocked()
                && LockerManager.getInstance().getCurrentPage() == 2
                && !AdSessionUtils.getInstance().isAdSuppressed()
                && (JunkPrefs.getInstance(GlobalConfig.getContext()).getCloseCount() == 0 && JunkPrefs
                        .getInstance(GlobalConfig.getContext()).getEnterCount() >= 2 || JunkPrefs
                        .getInstance(GlobalConfig.getContext()).getCloseCount() < 4
                        && JunkPrefs.getInstance(GlobalConfig.getContext()).getEnterCount() >= 5);
    }

    /**
     * The first call builds the four cards, the header and the adapter whatever weather is, and
     * ignores btn. Later calls rebind every card and the header when weather is non-null, and btn
     * true records the time and asks for a new ad.
     */
    private void updateWeather(CurrentWeather weather, boolean btn) {
        if (detailListView == null) {
            detailListView = (ListView) findViewById(R.id.detail_listView);
            items.add(new DetailItem(getContext().getResources().getString(
                    R.string.title_df),
                    new ForecastCard(weather)));
            items.add(new DetailItem(getContext().getResources().getString(
                    R.string.title_humidity),
                    new HumidityCard(weather)));
            items.add(new DetailItem(GlobalConfig
                    .getContext().getResources()
                    .getString(R.string.weather_detail_visibility_title),
            new HumidityWeatherItem(weather)));
            items.add(new DetailItem(GlobalConfig.getContext().getResources()
                    .getString(R.string.title_wind),
                    new WindWeatherItem(weather)));
            adapter = new DetailAdapter();
            headerView = new CurrentWeatherItem(weather);
            // The header is added before setAdapter so that older ListView versions accept it.
            detailListView.addHeaderView(headerView.getView());
            detailListView.setAdapter(adapter);
        } else {
            if (weather != null) {
                for (DetailItem item : items) {
                    item.content.bind(weather);
                }
                headerView.bind(weather);
            }
            if (btn) {
                lastRefreshTime = System.currentTimeMillis();
                adView.requestAd();
                StatReporter.reportText(397538, null, false);
            }
        }
        if (weather != null) {
            cityTextView.setText(weather.getCity());
        }
    }

    /**
     * True if any entry's card reports isVisible(); while that holds, onShow skips the
     * updateWeather call and with it the ad request.
     */
    private boolean hasLoadingItem() {
        for (DetailItem item : items) {
            if (item.content.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pairs a title with its card; the ad card is created with a null title and the rendered ad
     * with an empty one.
     */
    private class DetailItem {
        private String title;
        private WeatherCard2 content;

        private DetailItem(String title, WeatherCard2 content) {
            this.title = title;
            this.content = content;
        }
    }

    private class GroupViewHolder {
        private TextView titleView;

        private ViewGroup contentArea;

        private GroupViewHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.title_tv);
            contentArea = (ViewGroup) v.findViewById(R.id.content_area);
        }

        /**
         * Sets the container height by card kind. A card reporting isVisible() uses its getOrder()
         * value as the height and hides the title, and the ad card wraps its content with no
         * title. Every other card gets contentHeight under a visible title. Each card owns one
         * view that can show up in another row after recycling, so the view's tag records the
         * container it sits in.
         */
        @SuppressWarnings("deprecation")
        private void bind(DetailItem item) {
            titleView.setText(item.title);
            // Clears the card that this recycled row showed before.
            contentArea.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            View v = item.content.getView();
            if (item.content.isVisible()) {
                titleView.setVisibility(GONE);
                contentArea
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                LayoutParams.FILL_PARENT, item.content
                                        .getOrder()));
            } else if (item.content instanceof BlankWeatherCard) {
                titleView.setVisibility(GONE);
                contentArea
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                LayoutParams.FILL_PARENT,
                                LayoutParams.WRAP_CONTENT));
            } else {
                titleView.setVisibility(VISIBLE);
                contentArea.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT, contentHeight));
            }
            // a recycled content view is detached from its previous container first
            if (v.getParent() == null) {
                contentArea.addView(v, lp);
                v.setTag(contentArea);
            } else {
                ((ViewGroup) (v.getTag())).removeAllViews();
                contentArea.addView(v, lp);
                v.setTag(contentArea);
            }
        }
    }

    /**
     * Reads straight from items, so every change to that list in this class is followed by
     * notifyDataSetChanged.
     */
    private class DetailAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private DetailAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public DetailItem getItemAt(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holder pattern: a row is inflated only when no convertView is offered, and its holder is
         * kept in the row's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DetailItem item = getItemAt(position);
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.weather_detail_group, null);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.bind(item);
            return convertView;
        }
    }

    /**
     * Subclass hooks, called on a native ad click, a settings icon tap and a city icon tap.
     */
    public abstract void onAdClicked();

    public abstract void onSettingClicked();

    public abstract void onCitySettingClicked();

    private long lastRefreshTime = 0;

    /**
     * Unless an isVisible() entry exists, rebuilds or rebinds with an ad request. Message 3 is
     * queued rather than handled inline, so the ad card decision runs after this call returns.
     */
    public void onShow() {
        showTime = System.currentTimeMillis();
        if (!hasLoadingItem()) {
            updateWeather(null, true);
        }
        StatReporter.reportText(397516, null, false);
        StatReporter.reportText(397532, null, false);
        if (LockerManager.getInstance().getCurrentPage() == 1) {
            StatReporter.reportText(397579, null, false);
        }
        handler.sendEmptyMessage(3);
    }

    /**
     * Reports the visible interval from the stored show time to now, then clears showTime so
     * onDestroy does not report it a second time.
     */
    public void onHide() {
        StatReporter.reportTexts(
                397559,
                new String[] { showTime + "", System.currentTimeMillis() + "",
                        1 + "" }, false);
        lastRefreshTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - lastRefreshTime > 2 * 60 * 1000) {
            removeLoadingItem();
        }
        showTime = 0;
    }

    /**
     * Binds null to every card and the header; headerView exists only after the first
     * updateWeather call, so this needs that call to have happened.
     */
    public void clearWeather() {
        cityTextView.setText("");
        for (DetailItem item : items) {
            item.content.bind(null);
        }
        headerView.bind(null);
    }

    /**
     * Removes only the first ad card and notifies the adapter only when it removed one; removing
     * through the iterator keeps the loop valid.
     */
    private void removeAdItem() {
        Iterator<DetailItem> detailItems = items.iterator();
        while (detailItems.hasNext()) {
            DetailItem o = detailItems.next();
            if (o.content instanceof BlankWeatherCard) {
                detailItems.remove();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private boolean hasAdItem() {
        for (DetailItem item : items) {
            if (item.content instanceof BlankWeatherCard) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as removeAdItem, but for the first entry whose card reports isVisible().
     */
    private void removeLoadingItem() {
        Iterator<DetailItem> detailItems = items.iterator();
        while (detailItems.hasNext()) {
            DetailItem o = detailItems.next();
            if (o.content.isVisible()) {
                detailItems.remove();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Asks the provider to refresh and makes sure the list exists through updateWeather(null,
     * false). It then loads weather and posts a non-null result to the view's thread; a null
     * result leaves the display as it is.
     */
    public void refresh() {
        weatherProvider.refresh();
        updateWeather(null, false);
        weatherProvider.loadWeather(new WeatherCallback() {

            @Override
            public void onWeatherLoaded(final CurrentWeather weather) {
                if (weather != null) {
                    post(new Runnable() {

                        @Override
                        public void run() {
                            updateWeather(weather, false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reports the interval only if the card is still shown. It sets destroyed before clearing
     * queued messages so no late callback rebuilds the list, then releases the ad controller and
     * the provider listener.
     */
    public void onDestroy() {
        if (showTime > 0) {
            StatReporter
                    .reportTexts(
                            397559,
                            new String[] { showTime + "",
                                    System.currentTimeMillis() + "", 1 + "" },
                            false);
        }
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        adView.destroy();
        weatherProvider.removeListener(weatherListener);
    }

}
