/*
 * Card that lists recently used apps, removing duplicates and allowing the card to fold when there
 * are more apps than fit in a row. Below Lollipop a pool task reads recent packages, shows them
 * and saves them joined by "##". From Lollipop on, loadCacheTask shows the saved list while
 * RecentAppsManager fetches a live one. The live result replaces the saved list and is saved in
 * its place. On error the card falls back to running packages. The cancelled flag keeps the saved
 * list from overwriting live data.
 */
package com.bridera.locker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bridera.lockersuit.eventcenter.model.RecentAppsManager;
import com.bridera.lockersuit.eventcenter.views.RecentAppsView;
import com.bridera.lockersuit.utils.PermissionChecks;

import java.util.ArrayList;
import java.util.List;

public class RecentAppsCard extends BaseCard {

    private RecentAppsView appsView;
    /**
     * Becomes true on the first live setDatas, and stays true for the rest of the card's life.
     */
    private boolean cancelled = false;
    private SharedPreferences prefs;

    public RecentAppsCard(Context context) {
        this(context, null);
    }


    public RecentAppsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentAppsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Private preferences that hold the saved recent-app list under "apps_recently_cache".
        prefs = context.getSharedPreferences("locker_ec.xml",
                Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Runnable task = new Runnable() {

                @Override
                public void run() {
                    final List<String> recentApps = RecentAppsManager.getInstance(getContext())
                            .getRecentPackages();
                    // setDatas touches views, so it is posted to the UI thread; it runs even when
                    // the list is null.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setDatas(recentApps, false);
                        }
                    });

                    // Joins the packages for saving; for example, [a, b, c] is stored as
                    // "a##b##c".
                    if (recentApps != null && recentApps.size() > 0) {
                        String cache = null;
                        for (String pkg : recentApps) {
                            if (cache != null) {
                                cache = cache + "##" + pkg;
                            } else {
                                cache = pkg;
                            }
                        }
                        if (!TextUtils.isEmpty(cache)) {
                            prefs.edit().putString(
                                    "apps_recently_cache",
                                    cache).apply();
                        }
                    }
                }
            };
            ThreadPoolManager.getInstance().addTask(task, "getRecentlyApps -- 4.4");
        }else {
            // The cache task is queued before the fetch so the saved list can appear while the
            // live list loads.
            ThreadPoolManager.getInstance().addTask(loadCacheTask, "getRecentlyApps");
            RecentAppsManager.RecentAppsCallback callback = new RecentAppsManager.RecentAppsCallback() {
                @Override
                public void onResult(List<String> list) {
                    setDatas(list, false);
                    if (list != null && list.size() > 0) {
                        String cache = null;
                        for (String pkg : list) {
                            if (cache != null) {
                                cache = cache + "##" + pkg;
                            } else {
                                cache = pkg;
                            }
                        }
                        if (!TextUtils.isEmpty(cache)) {
                            prefs.edit().putString(
                                    "apps_recently_cache",
                                    cache).apply();
                        }
                    }

                }

                @Override
                public void onError(int errorCode) {
                    AppLog.log("" + errorCode);
                    // A failed fetch logs the error code and shows running packages instead.
                    bindViews();
                }
            };
            RecentAppsManager.getInstance(getContext())
                    .fetchRecentApps(20, true, callback);

        }
    }

    // Falls back to the list of running processes
    private void bindViews() {
        Runnable task = new Runnable() {

            @Override
            public void run() {
                final List<String> runningApps = RecentAppsManager.getInstance(getContext())
                        .getRunningPackages();
                // The handler on the main looper brings the result back to the UI thread.
                Handler handle = new Handler(Looper
                        .getMainLooper());
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        setDatas(runningApps, false);
                    }
                });
            }
        };
        ThreadPoolManager.getInstance().addTask(task, "requestRunningProcessList");
    }

    /**
     * Shows the saved list, keeping only packages still installed. Any fresh list marks cancelled,
     * and the task then stops early without showing stale data.
     */
    Runnable loadCacheTask = new Runnable() {

        @Override
        public void run() {
            long time = System.currentTimeMillis();
            // The saved string is split on "##" and each package is kept only if it is still
            // installed.
            String cache = prefs.getString(
                    "apps_recently_cache", null);
            if (cache != null) {
                final List<String> recentApps = new ArrayList<String>();
                if (!cancelled) {
                    try {
                        String[] pkgs = cache
                                .split("##");
                        for (String pkg : pkgs) {
                            // Checked per package, so a live list arriving during the install
                            // checks stops the work at once.
                            if (cancelled) {
                                return;
                            }
                            if (PermissionChecks.isPackageInstalled(getContext(),
                                    pkg)) {
                                recentApps.add(pkg);
                            }
                        }
                    } catch (Exception e) {
                        AppLog.log(e);
                    }
                    AppLog.log("time: " + (System.currentTimeMillis() - time)
                            + "   " + recentApps);
                    // If no saved package is still installed, nothing is shown.
                    if (recentApps.size() > 0) {
                        Handler handler = new Handler(Looper
                                .getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread, since live data may have arrived
                                // after the worker's last check.
                                if (!cancelled) {
                                    setDatas(recentApps, true);
                                }
                            }
                        });

                    }
                }
            }
        }
    };

    /**
     * isShowCache is true only for cached data, which never changes cancelled; only live data sets
     * it.
     */
    public void setDatas(List<String> recentApps, boolean isShowCache) {
        if (recentApps != null){
            // A null list skips removing duplicates and goes to the view as null.
            recentApps = removeDuplicates(recentApps);
        }
        appsView.setDatas(recentApps);
        // Any live list stops a cache load still running.
        if (!isShowCache) {
            cancelled = true;
        }
        // More apps than one row lets the card fold.
        if (recentApps != null && recentApps.size() > appsView.getCountOfRow()) {
            setCardFoldEnable(true);
        } else {
            setCardFoldEnable(false);
        }
    }

    /**
     * Keeps the first copy of each package in its original order; for example, [a, b, a, c] gives
     * [a, b, c], and null gives an empty list.
     */
    public static List<String> removeDuplicates(List<String> list){
        List<String> newlist = new ArrayList<>();
        if (list != null){
            for (String item : list){
                if (!newlist.contains(item)){
                    newlist.add(item);
                }
            }
        }
        return newlist;
    }


    @Override
    protected void setContentHidden(boolean hidden) {
        // appsView exists only after getConvertView has run; before that the call does nothing.
        if (appsView != null) {
            if (hidden) {
                appsView.setShowItemCount(4,4);
            } else {
                appsView.setShowItemCount(8,4);
            }
        }
    }

    @Override
    protected View getConvertView() {
        // Each call builds a new RecentAppsView and replaces the field, so setDatas updates the
        // newest view.
        appsView = new RecentAppsView(getContext());
        return appsView;
    }
}
