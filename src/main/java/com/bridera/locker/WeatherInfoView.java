/*
 * Full-screen weather detail page built from a header plus a list of titled detail rows.
 * Construction inflates the layout, registers with the weather manager and page manager, and sets
 * up the native ad loader; the first updateContent call, normally from onResume, builds the list
 * with forecast, humidity and wind groups, and later calls rebind them to fresh data. Weather
 * results and ad impressions arrive through the handler (codes 1 and 2) or post, so list changes
 * run on the thread that owns the view. Entering page state 2 records the show time and requests
 * an ad, whose view is inserted at list index 1; leaving reports the visit and may drop the ad.
 */
package com.bridera.locker;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mopub.nativeads.ViewBinder;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.R2;
import com.bridera.lockersuit.bg.weather.model.WeatherModel;
import com.bridera.lockersuit.ui.AdCache;
import com.bridera.lockersuit.ui.LockerSettingsActivity;
import com.bridera.lockersuit.ui.mainpage.NavigationTarget;
import com.bridera.lockersuit.ui.mainpage.Navigator;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.ui.mainpage.PageManager;
import com.bridera.lockersuit.ui.mainpage.PageStateListener;
import com.bridera.lockersuit.utils.ScreenUtils;
import com.bridera.lockersuit.utils.StatReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather detail page. It shows a list of detail groups under a current-weather header, and may
 * insert one native ad row at list index 1. It reports display time and ad events to
 * StatReporter.
 */
public class WeatherInfoView extends FrameLayout implements PageLifecycle, PageStateListener {
    private Navigator navigation;
    private DetailAdapter adapter;
    private Context context;
    private ListView detailList;
    private CurrentWeatherView headerView;
    private TextView cityText;
    private ImageView settingIcon;
    /**
     * Time page state 2 was entered, or 0 while not shown; onDestroy reports a visit only when it
     * is positive.
     */
    private long shownAt;
    /**
     * Previous page state, kept so onPageStateChanged reacts only to transitions into or out of
     * state 2.
     */
    private int lastState;

    private WeatherManager2 weatherManager;

    private NativeAdManager adLoader;

    /**
     * After the first updateContent this holds forecast, humidity and wind in that order; an ad
     * row, when present, sits at index 1 and pushes humidity to index 2.
     */
    private List<DetailGroup> items = new ArrayList<DetailGroup>();

    /**
     * Set in onDestroy; the handler and weather listener check it so late events do not touch a
     * torn-down page.
     */
    private boolean destroyed = false;

    /**
     * Row height in pixels for titled groups; ad rows use their own height instead.
     */
    private int contentHeight = 0;

    private WeatherListener weatherListener = new WeatherListener() {
        @Override
        public void onStateChanged(int state) {
            if (destroyed) {
                return;
            }
            // Only states 0 and 3 trigger a fetch; the result is sent as handler message 1 so
            // updateContent runs on the handler's thread rather than the callback's.
            if (state == 0 || state == 3) {
                weatherManager.requestWeather(new WeatherCallback() {
                    @Override
                    public void onResult(WeatherModel model) {
                        handler.obtainMessage(1, model).sendToTarget();
                    }
                });
            }
        }
    };
    private class DetailGroup {
        private String title;
        private DetailItem item;

        private DetailGroup(String title, DetailItem item) {
            this.title = title;
            this.item = item;
        }
    }

    /**
     * Cached in each recycled row view's tag so row children are looked up once per inflated row.
     */
    private class GroupHolder {
        private TextView titleText;
        private ViewGroup contentArea;

        private GroupHolder(View view) {
            titleText = (TextView) view.findViewById(R2.id.title_tv);
            contentArea = (ViewGroup) view.findViewById(R2.id.content_area);
        }

        private void bind(DetailGroup group) {
            titleText.setText(group.title);
            contentArea.removeAllViews();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            View itemView = group.item.getView();

            if (group.item.isTitleHidden()) {
                titleText.setVisibility(GONE);
                // Untitled rows, which here means the ad row, size the content area to the item's
                // own height rather than contentHeight.
                contentArea.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, group.item.getHeight()));
            } else {
                titleText.setVisibility(VISIBLE);
                contentArea.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
            }

            // A View can have only one parent, and ListView recycles row views, so an item's view
            // may still sit in another row's content area. The tag records that area so it can be
            // emptied before the view is re-added; for example, if humidity's view was in row view
            // A and is now bound into row view B, A's content area is cleared first.
            if (itemView.getParent() == null) {
                contentArea.addView(itemView, params);
                itemView.setTag(contentArea);
            } else {
                ((ViewGroup) itemView.getTag()).removeAllViews();
                contentArea.addView(itemView, params);
                itemView.setTag(contentArea);
            }

            // Called after the view is attached, so items can act on their view in its final
            // parent.
            group.item.onBound();
        }
    }

    private class DetailAdapter extends BaseAdapter {
        /**
         * Uses the outer context field, so the adapter must be created after initView has set it,
         * as updateContent does.
         */
        private LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public Object getItem(int position) {
            return getGroup(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public DetailGroup getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DetailGroup group = getGroup(position);
            GroupHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R2.layout.weather_detail_group, null);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            holder.bind(group);
            return convertView;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 carries a WeatherModel from the weather listener; code 2 carries an ad
                // view with its height in arg1.
                case 1:
                    WeatherModel model = (WeatherModel) msg.obj;
                    updateContent(model, false);
                    break;
                case 2:
                    if (!destroyed) {
                        View view = (View) msg.obj;
                        // Removes any earlier ad first, so the list holds at most one ad row,
                        // always at index 1.
                        removeAdItemIfLoaded();
                        items.add(1, new DetailGroup("", new ViewDetailItem(view, msg.arg1)));
                        adapter.notifyDataSetChanged();
                        StatReporter.getInstance().reportWithLocale(GlobalConfig.getMopubAdUnit().unitId, 397514, ""); //weather广告实际插入动作
                    }
                    break;
            }
        }
    };

    public WeatherInfoView(Context context) {
        super(context);
        initView(context);
    }

    public WeatherInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeatherInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setNavigation(Navigator navigation) {
        this.navigation = navigation;
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R2.layout.weather_info_detail, this);
        // getDimension returns pixels as a float; the cast truncates.
        contentHeight = (int) context.getResources().getDimension(R2.dimen.weahter_deatil_content_height);

        weatherManager = WeatherManagerProvider.get(context);
        // Removed again in onDestroy; without that the manager would keep calling into a destroyed
        // page.
        weatherManager.addListener(weatherListener);

        ViewBinder binder = new ViewBinder.Builder(R2.layout.weather_info_ad_item).mainImageId(R2.id.native_ad_main_image).iconImageId(R2.id.native_ad_icon_image).titleId(R2.id.native_ad_title)
                .textId(R2.id.native_ad_text).daaIconImageId(R2.id.native_ad_daa_icon_image).build();

        int adWidth = ScreenUtils.getScreenWidth(context);
        // Final so the ad listener below can capture it and pass it as the row height in message
        // 2.
        final int adHeight = (int) context.getResources().getDimension(R2.dimen.ad_default_h);

        MopubLoader.NativeAdConfig mopubConfig = new MopubLoader.NativeAdConfig(GlobalConfig.getMopubAdUnit().unitId, binder, ScreenUtils.getScreenWidth(context));
        AdMobLoader.AdSlotConfig adMobAdConfig = new AdMobLoader.AdSlotConfig(GlobalConfig.getAdMobUnit().unitId, 3 * 60 * 60 * 1000L, adWidth, adHeight);

        adLoader = new NativeAdManager(context, mopubConfig, adMobAdConfig, "Weather");
        adLoader.setAdListener(new AdEventListener() {
            @Override
            public void onAdImpression(AdData data, View view) {
                AdCache.cacheAd(data);
                // The ad view is handed to the handler rather than inserted here, so the list is
                // changed only on the handler's thread.
                handler.obtainMessage(2, adHeight, 0, view).sendToTarget();
                adLoader.reportAdReturn(data);
                StatReporter.reportTexts(397564, (String[]) null, true);
            }

            @Override
            public void onAdFailed(AdNetwork network, String unitId, AdErrorCode errorCode) {
                StatReporter.getInstance().reportWithLocale(unitId, 397565, errorCode.getMessage());
            }

            @Override
            public void onAdClicked(AdData data) {
                navigation.navigateTo(NavigationTarget.WEATHER_AD);
                StatReporter.getInstance().reportWithLocale(GlobalConfig.getMopubAdUnit().unitId, 397515, ""); //weather广告被点击
            }
        });

        cityText = (TextView) this.findViewById(R2.id.city_tv);
        settingIcon = (ImageView) this.findViewById(R2.id.setting_icon);
        settingIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation may not have been set; the settings activity is started either way,
                // and FLAG_ACTIVITY_NEW_TASK is needed because it is started from the GlobalConfig
                // context rather than an activity.
                if (navigation != null) {
                    navigation.navigateTo(NavigationTarget.WEATHER_SETTINGS);
                }
                Intent i = new Intent(GlobalConfig.getContext(), LockerSettingsActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GlobalConfig.getContext().startActivity(i);
            }
        });

        // Lifecycle callbacks are registered here, but page-state callbacks only after
        // registerListener is called; onDestroy removes both.
        PageManager.getInstance().addLifecycle(this);
    }

    public void registerListener() {
        PageManager.getInstance().addPageListener(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // updateContent(null, false) on the first resume builds the list before any data exists;
        // the requested model then arrives on another callback and is posted to the view's thread,
        // and a null result is ignored.
        weatherManager.refresh();

        updateContent(null, false);
        weatherManager.requestWeather(new WeatherCallback() {
            @Override
            public void onResult(final WeatherModel model) {
                if (model != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            updateContent(model, false);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Covers destruction while still shown, sending the same duration report as leaving state
        // 2 does.
        if (shownAt > 0) {
            String[] arg = {shownAt + "", System.currentTimeMillis() + "", 1 + ""};
            StatReporter.reportTexts(397559, arg, true);
        }
        // The flag is set before queued messages are cleared, so a code 2 message posted after
        // this point is still ignored.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        // The listener is detached before destroy so no ad callback reaches this page afterwards.
        adLoader.setAdListener(null);
        adLoader.destroy();
        weatherManager.removeListener(weatherListener);
        PageManager.getInstance().removeLifecycle(this);
        PageManager.getInstance().removePageListener(this);
    }

    @Override
    public boolean isPageLocked() {
        return false;
    }

    /**
     * Time of the most recent ad request, 0 until the first one; onPageStateChanged uses it to
     * decide whether to drop the ad.
     */
    private long lastRefresh;

    /**
     * The first call only builds the list and header and ignores fetchAd; later calls rebind every
     * group and the header when a model is given and request an ad when fetchAd is true.
     * onPageStateChanged reads items.get(1), so this must have run once before the page enters
     * state 2.
     */
    private void updateContent(final WeatherModel model, final boolean fetchAd) {
        if (detailList == null) {
            detailList = (ListView) this.findViewById(R2.id.detail_listView);
            // Items and header are created with whatever model is passed, which is null on the
            // call from onResume.
            items.add(new DetailGroup(GlobalConfig.getContext().getResources().getString(R2.string.title_df), new ForecastView(model)));
            items.add(new DetailGroup(GlobalConfig.getContext().getResources().getString(R2.string.title_humidity), new HumidityView(model)));
            items.add(new DetailGroup(GlobalConfig.getContext().getResources().getString(R2.string.title_wind), new WindView(model)));
            adapter = new DetailAdapter();
            headerView = new CurrentWeatherView(model);
            headerView.setListener(navigation);
            // The header is added before setAdapter, an order that older Android versions require
            // for ListView headers.
            detailList.addHeaderView(headerView.getView());

            detailList.setAdapter(adapter);
        } else {
            if (model != null) {
                for (DetailGroup group : items) {
                    group.item.bind(model);
                }
                headerView.bind(model);
            }

            if (fetchAd) {
                lastRefresh = System.currentTimeMillis();
                adLoader.loadAds();
                StatReporter.reportTexts(397538, (String[]) null, true);
                StatReporter.reportTexts(397563, (String[]) null, true);
            }
        }

        // Runs on both the build and rebind paths, so the city name updates whenever a model is
        // present.
        if (model != null) {
            cityText.setText(model.getCityName());
        }

    }


    /**
     * A hidden title at index 1 is taken as the ad row; otherwise the list is left unchanged.
     */
    private void removeAdItemIfLoaded() {
        if (items.get(1).item.isTitleHidden()) {
            items.remove(1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageIdle() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        // On position 2 alpha is |offset| cubed, so offset 0.5 gives 0.125; elsewhere it is
        // |offset| to the sixth plus 0.5, so 0.5 gives about 0.516 and 0 gives 0.5.
        if (position == 2) {
            setAlpha((float) Math.pow(Math.abs(positionOffset), 3));
        } else {
            setAlpha((float) Math.pow(Math.abs(positionOffset), 6) + 0.5f);
        }
    }

    @Override
    public void onPageStateChanged(int state) {
        // Runs once per entry into state 2, not on repeated state 2 reports.
        if (2 == state && lastState != 2) {
            shownAt = System.currentTimeMillis();

            // Reload and fetch an ad unless an ad item is already shown
            if (!items.get(1).item.isTitleHidden()) {
                updateContent(null, true);
            }

            StatReporter.reportTexts(397516, (String[]) null, true);
            StatReporter.reportTexts(397532, (String[]) null, true);
            // An extra report is sent only when the page manager's current index is 1.
            if (PageManager.getInstance().getCurrentIndex() == 1) {
                StatReporter.reportTexts(397579, (String[]) null, true);
            }

        } else if (2 != state && lastState == 2) {
            String[] arg = {shownAt + "", System.currentTimeMillis() + "", 1 + ""};
            StatReporter.reportTexts(397559, arg, true);
            // The ad is dropped only if it was requested more than 120,000 ms (two minutes) ago;
            // after a 90-second visit it stays, and the next entry sees it at index 1 and skips a
            // new request.
            if (System.currentTimeMillis() - lastRefresh > 120 * 1000) {
                removeAdItemIfLoaded();
            }
            shownAt = 0;
        }

        // Saved after both branches so the next call can detect the following transition.
        lastState = state;
    }


}
