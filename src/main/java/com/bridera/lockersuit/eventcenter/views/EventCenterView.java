/*
 * Root of the event center: it loads each card type's state and order from the "locker_ec.xml"
 * preferences, keeps them in sync, and feeds the visible ones to a child ECHomeView. While
 * attached it subscribes on the default EventBus to requests from child views: opening the edit
 * page, launching apps, loading searches in a BrowserView, injecting a back key, and hiding or
 * showing the keyboard. It also registers with LockerManager, so page lifecycle callbacks are
 * turned into bus events. The item list is shared by loadItems, ItemsEvent, getCheckedItems and
 * the edit page, and applyItems is where it is persisted.
 */
package com.bridera.lockersuit.eventcenter.views;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.bridera.locker.AppLog;
import com.bridera.lockersuit.eventcenter.model.ECItem;
import com.bridera.lockersuit.eventcenter.model.ItemState;
import com.bridera.lockersuit.eventcenter.model.ItemType;
import com.bridera.lockersuit.eventcenter.model.event.AppLaunchEvent;
import com.bridera.lockersuit.eventcenter.model.event.BackPressEvent;
import com.bridera.lockersuit.eventcenter.model.event.HideKeyboardEvent;
import com.bridera.lockersuit.eventcenter.model.event.ItemsEvent;
import com.bridera.lockersuit.eventcenter.model.event.RefreshEvent;
import com.bridera.lockersuit.eventcenter.model.event.SearchEvent;
import com.bridera.lockersuit.eventcenter.model.event.ShowAutoCleanEvent;
import com.bridera.lockersuit.eventcenter.model.event.ShowEditEvent;
import com.bridera.lockersuit.eventcenter.model.event.ShowHomeEvent;
import com.bridera.lockersuit.eventcenter.model.event.ShowKeyboardEvent;
import com.bridera.lockersuit.eventcenter.model.event.ShowRecentEvent;
import com.bridera.lockersuit.ui.BrowserView;
import com.bridera.lockersuit.ui.mainpage.AdCloseReason;
import com.bridera.lockersuit.ui.mainpage.LockerManager;
import com.bridera.lockersuit.ui.mainpage.PageLifecycle;
import com.bridera.lockersuit.utils.StatReporter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventCenterView extends RelativeLayout implements PageLifecycle {
    private ECHomeView homeView;
    private SharedPreferences prefs;
    /**
     * The card list is in display order once applyItems has run; it stays null until the setup
     * posted by the constructor has run.
     */
    private List<ECItem> items;

    public EventCenterView(Context context) {
        this(context, null);
    }

    public EventCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EventCenterView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        homeView = null;
        prefs = null;
        items = null;
        // Setup is deferred to the view's message queue. prefs must be set before loadItems, and
        // addHomeView must run first so that applyItems finds homeView and can pass it the checked
        // items.
        post(new Runnable() {
            @Override
            public void run() {
                prefs = context.getSharedPreferences("locker_ec.xml", Context.MODE_PRIVATE);
                addHomeView();
                loadItems();
            }
        });
    }

    private void loadItems() {
        List<ECItem> newItems = new ArrayList<>();
        for (ItemType type : ItemType.values()) {
            ECItem item = new ECItem();
            item.setType(type);
            // States are stored by enum name. A missing key yields the type's default state, and a
            // stored name that is no longer an ItemState makes valueOf throw; that exception is
            // logged and the state falls back to the default below.
            String name = prefs.getString("state_" + type.name(), type.getDefaultState().name());
            ItemState state = null;
            try {
                state = ItemState.valueOf(name);
            } catch (Exception e) {
                AppLog.error(e);
            }
            // the news item always uses its default state
            if (state == null || type == ItemType.NEWS)
                state = type.getDefaultState();
            item.setState(state);
            // Without a stored index the enum ordinal is used as the position, so a fresh install
            // shows the types in declaration order.
            item.setIndex(prefs.getInt("index_" + type.name(), type.ordinal()));
            newItems.add(item);
        }
        items = newItems;
        applyItems();
    }

    private void applyItems() {
        if (items == null || items.size() == 0)
            return;
        // Items are sorted by stored index, and then each index is rewritten as its list position,
        // so gaps close: stored indexes 2, 5 and 9 are saved back as 0, 1 and 2.
        items = ECItem.sortByIndex(items);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < items.size(); i++) {
            ECItem item = items.get(i);
            // The NEWS state is never written, which matches loadItems ignoring any stored NEWS
            // state.
            if (item.getType() != ItemType.NEWS)
                editor.putString("state_" + item.getType().name(), item.getState().name());
            editor.putInt("index_" + item.getType().name(), i);
        }
        editor.apply();
        if (homeView != null)
            homeView.setData(getCheckedItems());
        // Only APP_RECENTLY and AUTO_CLEAN are reported, each with whether it is visible, meaning
        // CHECKED or RESIDENT.
        for (ECItem item : items) {
            int type = -1;
            if (item.getType() == ItemType.APP_RECENTLY)
                type = 397553;
            else if (item.getType() == ItemType.AUTO_CLEAN)
                type = 397554;
            if (type != -1) {
                boolean available = item.getState() == ItemState.CHECKED || item.getState() == ItemState.RESIDENT;
                StatReporter.reportTexts(type, null, available);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
    public void onEventMainThread(RefreshEvent ignore) {
        showEditPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AppLaunchEvent event) {
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(event.getPackageName());
        // Starting the app, reporting and closing the locker happen only when the package has a
        // launch intent; otherwise the event is dropped.
        if (intent != null) {
            // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; setFlags
            // replaces any flags the launch intent already had.
            if (!(getContext() instanceof Activity))
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            StatReporter.reportText(397551, null, false);
            LockerManager.getInstance().close(AdCloseReason.OPEN_APP);
        }
    }

    /**
     * Instrumentation's synchronous key injection refuses to run on the main thread, which is why
     * this subscriber uses BACKGROUND mode.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(BackPressEvent backPress) {
        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SearchEvent event) {
        // Empty queries are ignored. The BrowserView is built in a posted runnable, after this
        // event dispatch returns, and is shown with the page flags carried by the event.
        if (!TextUtils.isEmpty(event.getQuery()))
            post(new Runnable() {
                @Override
                public void run() {
                    BrowserView browserView = new BrowserView(getContext());
                    browserView.setNeedReportGeneralTime(event.isNeedReportGeneralTime());
                    browserView.setReportFuncType(event.getReportFuncType());
                    browserView.load(event.getQuery());
                    LockerManager.getInstance().showView(browserView, event.getPageFlags(), true);
                }
            });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemsEvent event) {
        // A null list is ignored. An empty list replaces items, but applyItems returns early, so
        // nothing is saved and the home view keeps its old cards.
        if (event.getItems() != null) {
            this.items = event.getItems();
            applyItems();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideKeyboardEvent event) {
        try {
            // This uses the window token of the view carried by the event; a missing view or
            // service ends in the logged exception.
            InputMethodManager imm = (InputMethodManager)
                    event.getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(event.getView().getWindowToken(), 0);
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowKeyboardEvent event) {
        try {
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so if the keyboard is already showing this
            // call may hide it.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    public List<ECItem> getCheckedItems() {
        // Before items are loaded this returns null, not an empty list; otherwise it returns the
        // CHECKED and RESIDENT items in display order.
        List<ECItem> result = null;
        if (this.items != null) {
            result = new ArrayList<>();
            for (ECItem item : items) {
                if (item.state == ItemState.CHECKED || item.state == ItemState.RESIDENT)
                    result.add(item);
            }
        }
        return result;
    }

    private void showEditPage() {
        ECEditView editView = new ECEditView(getContext());
        // The edit page gets the full list, unchecked items included, not just getCheckedItems.
        editView.setData(items);
        LockerManager.getInstance().showView(editView, 0, true);
        StatReporter.reportText(397555, null, false);
    }

    private void addHomeView() {
        homeView = new ECHomeView(getContext());
        addView(homeView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * These lifecycle callbacks come from LockerManager while the view is attached, and each one
     * only forwards a bus event.
     */
    @Override
    public void onShown() {
        EventBus.getDefault().post(new ShowHomeEvent());
    }

    @Override
    public void onHidden() {
        EventBus.getDefault().post(new ShowRecentEvent());
    }

    @Override
    public void onDestroyed() {
        EventBus.getDefault().post(new ShowAutoCleanEvent());
    }

    @Override
    public boolean onBackPressed() {
        EventBus.getDefault().post(new ShowEditEvent());
        // The back press is reported as not consumed; the only effect here is posting
        // ShowEditEvent.
        return false;
    }
}
