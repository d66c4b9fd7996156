/*
 * Builds and hosts the event-center page: a runnable posted from the constructor opens the
 * "locker_ec.xml" preferences, adds the search header, asks the foreground binder whether news
 * exists and then builds the card list. buildItems makes one card per CardType, merging saved
 * states and positions, and saveItems sorts the list, writes it back and hands the checked and
 * resident cards to the header. Page lifecycle calls from LockerManager are re-posted as EventBus
 * events. EventBus subscriptions handle app launches, URL pages, keyboard show and hide, list
 * updates and the edit page. Registration with EventBus and LockerManager follows window attach
 * and detach.
 */
package com.bridera.lockersuit.eventcenter.views;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.bridera.locker.AppLogger;
import com.bridera.locker.Logger;
import com.bridera.locker.NewsFetcherProvider;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.eventcenter.model.EcEvents;
import com.bridera.lockersuit.eventcenter.model.CardInfo;
import com.bridera.lockersuit.eventcenter.model.CardState;
import com.bridera.lockersuit.eventcenter.model.CardType;
import com.bridera.lockersuit.eventcenter.model.BingNews;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.ui.BrowserView;
import com.bridera.lockersuit.ui.mainpage.AdCloseReason;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.utils.JunkPrefs;
import com.bridera.lockersuit.utils.StatReporter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EcContainerView extends RelativeLayout implements PageLifecycle {

    /**
     * Created only inside the posted setup runnable, so it is null until then; saveItems checks
     * for that before pushing data.
     */
    private EcSearchHeaderView searchHeader;
    /**
     * Null until buildItems runs; getCheckedItems returns null while it is.
     */
    private List<CardInfo> items = null;
    /**
     * Assigned only in the posted runnable, so every method that reads or writes card state
     * depends on that runnable having run. EcSearchHeaderView uses the same file.
     */
    private SharedPreferences prefs = null;

    public EcContainerView(Context context) {
        this(context, null);
    }

    public EcContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcContainerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The steps in the runnable run in a fixed order: prefs must exist before loadNewsStatus
        // reaches buildItems, and the header is added first so saveItems can hand it the checked
        // cards.
        post(new Runnable() {
            @Override
            public void run() {
                prefs = context.getSharedPreferences("locker_ec.xml", Context.MODE_PRIVATE);
                addSearchHeader();
                loadNewsStatus();
            }
        });
    }


    /**
     * Makes a synchronous binder call with request code 4003 and an empty Bundle that the call is
     * expected to fill. Its "hasNews" flag becomes BingNews.enabled, and Bundle.getBoolean gives
     * false when the key is absent. When no news is reported, a fetch is started.
     */
    private void loadNewsStatus() {
        try {
            Bundle arg = new Bundle();
            ForegroundBinderProxy.getInstance().start(4003, null, arg, null);
            BingNews.enabled = arg.getBoolean("hasNews");
            StatReporter.reportFlagWithExtra(397617, BingNews.enabled, false);
            if (!BingNews.enabled) {
                NewsFetcherProvider.getInstance().fetchNews(null, 0, true, null);
            }
        } catch (RemoteException e) {
            Logger.log("BingNews", "get if have news error: " + e.getMessage());
        }
        // Runs even when the remote call fails, so the list is always built, using whatever
        // BingNews.enabled held before.
        buildItems();
        // The news card, now built, reads the stored news.
        post(new Runnable() {
            @Override
            public void run() {
                LockerManager.getInstance().onNewsUpdated();
            }
        });
    }

    /**
     * Reads the stored hadNews flag, overwrites it with the current BingNews.enabled, and returns
     * true only on a false-to-true change. For example, stored false and enabled true returns true
     * and stores true, so the next call returns false. Because of this side effect it must be
     * called once per build.
     */
    private boolean isNewsFirstLoad() {
        boolean all = JunkPrefs.getInstance(GlobalConfig.getContext()).hadNews();
        boolean need = BingNews.enabled;
        JunkPrefs.getInstance(GlobalConfig.getContext()).setHadNews(need);
        return !all && need;
    }

    /**
     * For each CardType, the state is read from "state_<NAME>" with the type's default as
     * fallback. The order comes from "index_<NAME>", or from the enum ordinal when news has just
     * appeared. The new list replaces items and is saved right away, which normalises the stored
     * indexes.
     */
    private void buildItems() {

        List<CardInfo> data = new ArrayList<>();
        CardType[] values = CardType.values();
        boolean isFirstLoadNews = isNewsFirstLoad();
        for (CardType value : values) {
            CardInfo item = new CardInfo();
            item.setType(value);

            String key = "state_" + value.name();
            String state = prefs.getString(key, value.getDefaultState().name());
            CardState stateValue = null;
            try {
                // valueOf throws IllegalArgumentException for a name that is no longer a
                // CardState. The exception is logged and the null result falls through to the rule
                // below.
                stateValue = CardState.valueOf(state);
            } catch (Exception e) {
                AppLogger.logException(e);
            }

            // The news state is never taken from the saved preferences
            if (stateValue == null || value == CardType.NEWS) {
                // A non-news card with an unreadable saved state also reaches this branch, so it
                // becomes RESIDENT while news is on. Otherwise it gets its default state.
                if (BingNews.NEWS_ENABLED && BingNews.enabled) {
                    stateValue = CardState.RESIDENT;
                } else {
                    stateValue = value.getDefaultState();
                }
            }

            item.setState(stateValue);

            // On the first load with news, saved positions are ignored and enum order is used.
            if (isFirstLoadNews) {
                item.setOrder(value.ordinal());
            } else {
                int index = prefs.getInt("index_" + value.name(), value.ordinal());
                item.setOrder(index);
            }
            data.add(item);
        }
        this.items = data;
        saveItems();
    }

    /**
     * Returns early on a null or empty list. Each card's index is rewritten as its position in the
     * list returned by CardInfo.sort, so stored indexes become 0 to n-1 even if the incoming
     * orders had gaps. For example, three cards always store 0, 1 and 2.
     */
    private void saveItems() {
        if (items == null || items.size() == 0)
            return;

        items = CardInfo.sort(items);
        SharedPreferences.Editor editor = prefs.edit();
        for (int index = 0; index < items.size(); index++) {
            CardInfo item = items.get(index);
            if (item.getType() != CardType.NEWS) {
                editor.putString("state_" + item.getType().name(), item.getState().name());//Don't save state for news
            }
            editor.putInt("index_" + item.getType().name(), index);
        }
        // apply writes asynchronously, so a read made right after this still sees the in-memory
        // values through the same SharedPreferences object.
        editor.apply();

        if (searchHeader != null) {
            // The header only receives cards whose state is CHECKED or RESIDENT.
            searchHeader.setData(getCheckedItems());
        }

        // Only the two listed card types report an on or off flag; every other type is skipped by
        // the -1 sentinel.
        for (CardInfo item : items) {
            int statType = -1;
            if (item.getType() == CardType.APP_RECENTLY) {
                statType = 397553;
            } else if (item.getType() == CardType.AUTO_CLEAN) {
                statType = 397554;
            }

            if (statType != -1) {
                StatReporter.reportFlag(statType, item.getState() == CardState.CHECKED || item.getState() == CardState.RESIDENT);
            }

        }
    }

    @Override
    public void onShown() {
        // Page lifecycle calls are re-posted on EventBus so card views can react without a
        // reference to this container.
        EventBus.getDefault().post(new EcEvents.PageResumeEvent());
    }

    @Override
    public void onHidden() {
        EventBus.getDefault().post(new EcEvents.PagePauseEvent());
    }

    @Override
    public void onDestroyed() {
        EventBus.getDefault().post(new EcEvents.PageDestroyEvent());
    }

    @Override
    public boolean onBackPressed() {
        EventBus.getDefault().post(new EcEvents.PageBackPressedEvent());
        // Returning false leaves the back press unconsumed after the event is posted.
        return false;
    }

    /**
     * Background mode is required because Instrumentation's sync key methods throw when called on
     * the main application thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EcEvents.SimulateBackKeyEvent backPress) {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscriptions are active only while the view is attached, and are removed in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
        LockerManager.getInstance().addLifecycle((PageLifecycle) this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        LockerManager.getInstance().removeLifecycle(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EcEvents.OpenAppEvent openApp) {
        // getLaunchIntentForPackage returns null for a package with no launchable activity, and in
        // that case nothing is started, reported or dismissed.
        Intent appIntent = getContext().getPackageManager().getLaunchIntentForPackage(openApp.getPackageName());
        if (appIntent != null) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
            if (!(getContext() instanceof Activity))
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(appIntent);
            StatReporter.reportText(397551, null, false);

            LockerManager.getInstance().getPageManager().dismiss(AdCloseReason.OPEN_APP);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EcEvents.OpenUrlEvent openUrl) {
        if (!TextUtils.isEmpty(openUrl.getUrl())) {
            // The browser page is built and shown in a later turn of the message loop, not inside
            // the event dispatch.
            post(new Runnable() {
                @Override
                public void run() {
                    BrowserView view = new BrowserView(getContext());
                    view.setNeedReportGeneralTime(openUrl.isNeedReportGeneralTime());
                    view.setReportFuncType(openUrl.getReportFuncType());
                    view.loadUrl(openUrl.getUrl());

                    LockerManager.getInstance().getPageManager().showPage(view, openUrl.getShowType(), true);
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EcEvents.ItemsUpdateEvent update) {
        // A null list is ignored. Otherwise the incoming list replaces items as a whole and is
        // sorted, persisted and pushed to the header.
        if (update.getItems() != null) {
            items = update.getItems();
            saveItems();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EcEvents.HideKeyboardEvent closeSearchBox) {
        try {
            // The view carried by the event supplies both the service context and the window
            // token, so the keyboard is hidden for that view's window.
            InputMethodManager imm = (InputMethodManager) closeSearchBox.getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(closeSearchBox.getView().getWindowToken(), 0);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EcEvents.ShowKeyboardEvent openSearchBox) {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so
            // this opens the keyboard only when it is currently closed.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EcEvents.OpenItemsPageEvent openCheckedItemVIew) {
        openCheckedItemsPage();
    }

    /**
     * Returns null before the list is built; otherwise it returns a new list of CHECKED or
     * RESIDENT cards in the current items order.
     */
    public List<CardInfo> getCheckedItems() {
        if (items == null)
            return null;

        List<CardInfo> checked = new ArrayList<>();
        for (CardInfo item : items) {
            if (item.state == CardState.CHECKED || item.state == CardState.RESIDENT) {
                checked.add(item);
            }
        }
        return checked;
    }


    private void openCheckedItemsPage() {
        ECEditView view = new ECEditView(getContext());
        // The edit page gets the current items list reference.
        view.setData(items);
        LockerManager.getInstance().getPageManager().showPage(view);
        StatReporter.reportText(397555, null, false);
    }


    private void addSearchHeader() {
        searchHeader = new EcSearchHeaderView(getContext());
        // The header fills the container and is the only child added here.
        addView(searchHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
