package com.bridera.lockersuit.ui.mainpage;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bridera.locker.WeatherCardView;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.eventcenter.views.ECViewFactory;
import com.bridera.lockersuit.ui.GradientView;
import com.bridera.lockersuit.ui.KeyAwareFloatView;
import com.bridera.lockersuit.ui.LockerManagerView;
import com.bridera.lockersuit.visualad.AdRecord;
import com.bridera.lockersuit.visualad.VideoAdPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manager of the main lock page, one for the process. It builds the lock screen for its holder
 * (mode 1 LockerMainActivity, 2 the float window, 3 the preview), passes the holder's lifecycle
 * on to the pages, keeps the stack of pages opened over it and closes it through the holder's
 * BasePageListener.
 */
public class LockerManager implements LockerController {
    private static LockerManager instance;

    public final Map<String, Boolean> testFlags = new HashMap<String, Boolean>();

    private LockerManagerView mainView;
    private BaseFloatView mainPage;
    private BasePageListener pageListener;
    private FragmentManager fragmentManager;
    /**
     * The scenario is 2 until setScenario.
     */
    private int scenario = 2;
    private boolean showing;
    private boolean active;
    private boolean notificationListShown;
    private boolean titleAutoHide;
    private boolean zoomViewEnabled;
    /**
     * Both stay -1 until the first onPause or setStartTime.
     */
    private long pauseTime = -1;
    private long startTime = -1;
    private final List<PageLifecycle> lifecycles = new ArrayList<PageLifecycle>();
    private final List<CardLifecycleListener> cardListeners = new ArrayList<CardLifecycleListener>();
    private final List<NewsVisibilityListener> newsListeners = new ArrayList<NewsVisibilityListener>();
    private final List<BatteryRefreshListener> batteryListeners = new ArrayList<BatteryRefreshListener>();
    private final AdPool adPool = new AdPool();

    public static LockerManager getInstance() {
        if (instance == null) {
            instance = new LockerManager();
        }
        return instance;
    }

    /**
     * For an activity holder; the lock screen counts as showing until onDestroy.
     */
    public void attach(Activity activity, BasePageListener listener, int mode) {
        createMainView(activity, listener, mode);
        // The float window calls createMainView alone and sets showing itself through setShowing.
        showing = true;
    }

    /**
     * A lock screen still standing is destroyed first. The float window's main page takes the
     * back key itself.
     */
    public void createMainView(Context context, BasePageListener listener, int mode) {
        if (mainView != null) {
            // Destroying first pops and destroys the stacked pages and clears every listener list,
            // so the old screen's pages stop hearing the manager.
            onDestroy();
        }
        // Set only after onDestroy, which nulls pageListener.
        this.pageListener = listener;
        mainView = new LockerManagerView(context);
        // Mode 2, the float window, gets the key-aware view.
        mainPage = mode == 2 ? new KeyAwareFloatView(context) : new BaseFloatView(context);
        // A new LockerManagerView starts on MAIN_PAGE, so the main page shows and the weather page
        // and event center added at 2 and 0 start hidden.
        mainView.addPage(LockerManagerView.MAIN_PAGE, mainPage);
        WeatherCardView weatherPage = new WeatherCardView(context);
        weatherPage.setNavigation(this);
        weatherPage.registerPageLifecycle();
        mainView.addPage(2, weatherPage);
        mainView.addPage(0, new ECViewFactory(context).createView(listener, 0));
    }

    public LockerManagerView getMainView() {
        return mainView;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setScenario(int scenario) {
        this.scenario = scenario;
    }

    public int getScenario() {
        return scenario;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public void setNotificationListShown(boolean shown) {
        notificationListShown = shown;
    }

    public boolean isNotificationListShown() {
        return notificationListShown;
    }

    public boolean isTitleAutoHide() {
        return titleAutoHide;
    }

    /**
     * Busy while the holder is not in front; pages hold their animations and battery reads until
     * then, and read the battery again once it becomes active.
     */
    public boolean isBusy() {
        // False until setActive(true) or onViewAttached; onPause and onDestroy set it back.
        return !active;
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            // Loops over a copy, so a listener may add listeners while being told.
            for (BatteryRefreshListener listener : new ArrayList<BatteryRefreshListener>(batteryListeners)) {
                listener.onBatteryRefresh();
            }
        }
    }

    public AdPool getAdPool() {
        return adPool;
    }

    public LockerController getController() {
        return this;
    }

    /**
     * The controller as the ads ask it: it closes the lock screen with a reason, or for an ad.
     */
    public LockerManager getAdController() {
        return this;
    }

    /**
     * The pages ask the manager itself under these names too: as the page manager and navigator
     * (showPage, dismiss, goBack), the theme manager (the background), the ad manager (show an ad
     * type) and the video ad's banner (show its page).
     */
    public LockerManager getPageManager() {
        return this;
    }

    public LockerManager getNavigator() {
        return this;
    }

    public LockerManager getThemeManager() {
        return this;
    }

    public LockerManager getAdManager() {
        return this;
    }

    public LockerManager getAdBanner() {
        return this;
    }

    /**
     * The lock screen's current background, that of the gradient under its pages.
     */
    public Drawable getCurrentLockerBg() {
        // Only valid while a main view exists; the gradient is its child 0.
        return ((GradientView) mainView.getChildAt(0)).getCurrrentDrawable();
    }

    public void addLifecycle(PageLifecycle page) {
        lifecycles.add(page);
    }

    public void removeLifecycle(PageLifecycle page) {
        lifecycles.remove(page);
    }

    public void addCardLifecycleListener(CardLifecycleListener listener) {
        cardListeners.add(listener);
    }

    public void removeCardLifecycleListener(CardLifecycleListener listener) {
        cardListeners.remove(listener);
    }

    public void addNewsVisibilityListener(NewsVisibilityListener listener) {
        newsListeners.add(listener);
    }

    public void addBatteryRefreshListener(BatteryRefreshListener listener) {
        batteryListeners.add(listener);
    }

    public void onNewsUpdated() {
        for (NewsVisibilityListener listener : new ArrayList<NewsVisibilityListener>(newsListeners)) {
            listener.onRefreshRequested();
        }
    }

    /**
     * The event center's header reports its width after each layout; it shows once it has one.
     */
    public void updateZoomViewWidth(boolean enabled, int width) {
        // For example, width 0 before the first layout keeps the header off even when enabled is
        // true.
        zoomViewEnabled = enabled && width > 0;
    }

    public boolean isZoomViewEnabled() {
        return zoomViewEnabled;
    }

    public int getCurrentPage() {
        // -1 while no lock screen is built.
        return mainView == null ? -1 : mainView.getCurrentPage();
    }

    /**
     * Page 0 is the event center, 1 the main page, 2 the weather page; a page that is not there
     * is not switched to.
     */
    public void switchToPage(int page) {
        if (mainView == null || !mainView.switchToPage(page)) {
            return;
        }
        // Listeners hear only real switches; each hears its panel hidden before the new page.
        for (CardLifecycleListener listener : new ArrayList<CardLifecycleListener>(cardListeners)) {
            listener.onPanelHidden();
            listener.onPageSelected(page);
        }
    }

    /**
     * All shown pages: the main page, the registered ones and the stacked ones, bottom first.
     */
    private List<PageLifecycle> pages() {
        // Built fresh on each call. Only the top stacked page is included, not those under it.
        List<PageLifecycle> pages = new ArrayList<PageLifecycle>();
        if (mainPage != null) {
            pages.add(mainPage);
        }
        pages.addAll(lifecycles);
        View top = mainView == null ? null : mainView.getTopPage();
        if (top instanceof PageLifecycle) {
            pages.add((PageLifecycle) top);
        }
        return pages;
    }

    public void onResume() {
        for (PageLifecycle page : pages()) {
            page.onShown();
        }
        AdLifecycleRegistry.getInstance().onResume();
    }

    public void onPause() {
        // The pause time is recorded before the pages hear of it.
        pauseTime = System.currentTimeMillis();
        active = false;
        for (PageLifecycle page : pages()) {
            page.onHidden();
        }
        AdLifecycleRegistry.getInstance().onPause();
    }

    /**
     * The float window's counterparts of onResume and onPause; detaching also destroys the lock
     * screen.
     */
    public void onViewAttached() {
        // Pages are shown first, so the battery refresh of setActive comes after onShown.
        onResume();
        setActive(true);
    }

    public void onViewDetached() {
        onPause();
        // A later show must build the lock screen again through createMainView.
        onDestroy();
    }

    public void onDestroy() {
        if (mainView != null) {
            // Stacked pages are popped top first and destroyed. pages() then no longer holds them,
            // so none is destroyed twice.
            while (mainView.getTopPage() != null) {
                View page = mainView.popPage();
                if (page instanceof PageLifecycle) {
                    ((PageLifecycle) page).onDestroyed();
                }
            }
        }
        for (PageLifecycle page : pages()) {
            page.onDestroyed();
        }
        // Every list is emptied so the old screen's pages are not called after it goes.
        lifecycles.clear();
        cardListeners.clear();
        newsListeners.clear();
        batteryListeners.clear();
        mainView = null;
        mainPage = null;
        pageListener = null;
        fragmentManager = null;
        showing = false;
        active = false;
    }

    /**
     * The top stacked page may keep the key; else it is taken away. With no stacked page the
     * main page gets the key.
     */
    public void onBackPressed() {
        if (mainView == null) {
            return;
        }
        View top = mainView.getTopPage();
        if (top != null) {
            // A view that is not a PageLifecycle is always taken away; a page returning true
            // stays.
            if (!(top instanceof PageLifecycle) || !((PageLifecycle) top).onBackPressed()) {
                popPage();
            }
        } else if (mainPage != null) {
            // Reached only when nothing is stacked.
            mainPage.onBackPressed();
        }
    }

    /**
     * Back on the main page returns from another pager page, else closes the lock screen.
     */
    @Override
    public void handleBack() {
        // Also true for -1 with no main view; switchToPage then does nothing.
        if (getCurrentPage() != LockerManagerView.MAIN_PAGE) {
            switchToPage(LockerManagerView.MAIN_PAGE);
        } else {
            close(AdCloseReason.BACK);
        }
    }

    @Override
    public void close(int reason) {
        // The holder hears null, meaning a close not caused by an ad. Nothing happens with no
        // holder attached.
        if (pageListener != null) {
            pageListener.onExit(null);
        }
    }

    /**
     * A clicked ad of this type closes the lock screen; the holder is told which ad it was.
     */
    public void requestAd(AdType type) {
        // Nothing happens with no holder attached.
        if (pageListener != null) {
            pageListener.onExit(type);
        }
    }

    public void show(AdType type) {
        requestAd(type);
    }

    /**
     * The video ad's page goes over the lock screen; the presenter plays its active ad there.
     */
    public void show(AdRecord ad) {
        // Flags 0: the video page stacks over any page already there and slides in.
        showView(VideoAdPresenter.getInstance(GlobalConfig.getContext()).getView(), 0, true);
    }

    public void dismiss(int reason) {
        close(reason);
    }

    /**
     * Flag bit 1 (257: the clean page and its result, the search page and its search) puts the
     * page in the place of the top stacked page; without it (0, 272) the page stacks over it.
     */
    @Override
    public void showView(View view, int flags, boolean anim) {
        if (mainView == null || view == null) {
            return;
        }
        // For example, 257 has bit 1 set and replaces the top page; 272 has it clear and stacks.
        if ((flags & 1) != 0) {
            // The replaced page is hidden and destroyed by popPage; with an empty stack nothing is
            // popped.
            popPage();
        }
        // The page is pushed before onShown, so it is already in the view tree when told.
        mainView.pushPage(view, anim);
        if (view instanceof PageLifecycle) {
            ((PageLifecycle) view).onShown();
        }
    }

    @Override
    public void showPage(View view, int flags, boolean anim) {
        showView(view, flags, anim);
    }

    public void showPage(View view) {
        showView(view, 0, true);
    }

    public void showSubPage(View view, boolean anim) {
        showView(view, 0, anim);
    }

    public void pushPage(View view, boolean anim) {
        showView(view, 0, anim);
    }

    public void goBack() {
        popPage();
    }

    @Override
    public void popPage() {
        if (mainView == null) {
            return;
        }
        // Nothing is popped with an empty stack; page is then null and no callback runs.
        View page = mainView.popPage();
        // Hidden before destroyed, the order every page ends in.
        if (page instanceof PageLifecycle) {
            ((PageLifecycle) page).onHidden();
            ((PageLifecycle) page).onDestroyed();
        }
    }
}
