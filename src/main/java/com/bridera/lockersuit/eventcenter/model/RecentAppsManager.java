/*
 * Lists packages the user has recently used or that are running, through two paths. The direct
 * path asks ActivityManager for recent tasks and falls back to running app processes, or asks
 * ProcessManager for filtered processes; every result passes the shared filter, which drops this
 * app, one fixed package name, and packages with no launch intent. The root path is asynchronous:
 * fetchRecentApps sends event 8001 with max_count and has_sys through ForegroundBinderProxy,
 * handleCallback reads those keys for the same event and runs queryRootRecentApps, which writes
 * either error_code or recent_apps_data into a Bundle, and the stub in fetchRecentApps turns that
 * Bundle into onResult or onError on the main thread. One instance holding the application context
 * is shared through getInstance.
 */
package com.bridera.lockersuit.eventcenter.model;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bridera.locker.AppLogger;
import com.bridera.locker.LockerCallback;
import com.bridera.locker.ProcessFilterImpl;
import com.bridera.locker.ThreadPoolManager;
import com.bridera.lockerexternal.component.ExternalCallback;
import com.bridera.lockerexternal.component.RootOperationInterface;
import com.bridera.lockerexternal.component.RootRequestInterface;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.foreground.ForegroundBinderProxy;
import com.bridera.lockersuit.process.ProcessManager;
import com.bridera.lockersuit.process.model.ProcessInfo;
import com.bridera.lockersuit.process.model.RunningProcessEntity;
import com.bridera.lockersuit.utils.PermissionChecks;

import java.util.ArrayList;
import java.util.List;

public class RecentAppsManager {

    /**
     * Created on the first getInstance call and reused afterwards; later calls ignore their
     * context argument.
     */
    private static RecentAppsManager sInstance;

    private SharedPreferences prefs = null;

    /**
     * Bound to the main looper so callbacks from notifyError and notifyResult run on the UI thread
     * whatever thread produced the result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Context context;

    //-------------------------------get recent packages by sdk------------------------------------------------
    public interface PackageFilter {
        /**
         * Returns true to keep the package in a result list.
         */
        boolean accept(String packageName);
    }


    /**
     * Shared by every query in this class. Rejects null or empty names, the app's own package (the
     * part before any ':'), and the listed search package; accepts only packages for which
     * PackageManager returns a launch intent, and treats a lookup exception as not launchable.
     */
    PackageFilter filter = new PackageFilter() {

        @Override

        public boolean accept(String packageName) {
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            if (packageName.equals(context.getPackageName().split(":")[0])) {
                return false;
            }
            if (packageName.equals("com.google.android.googlequicksearchbox")) {
                return false;
            }
            boolean launchable = true;
            Intent intent = null;
            try {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } catch (Exception e) {
                e.printStackTrace();
                launchable = false;
            }
            if (intent == null ) {
                launchable = false;
            }
            return launchable;
        }
    };


    private RecentAppsManager(Context context) {
        // Keeps the application context so the long-lived instance does not hold an activity.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("locker_ec.xml", Context.MODE_PRIVATE);
    }


    public static RecentAppsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecentAppsManager(context);
        }
        return sInstance;
    }

    public List<String> getRecentPackages() {
        return queryRecentPackages(filter);
    }

    public List<String> getRunningPackages() {
        return queryProcessPackages(filter);
    }

    /**
     * Returns null, not an empty list, when ProcessManager reports no processes; otherwise one
     * package name per process entity that passes both ProcessFilterImpl's own check and the given
     * filter.
     */
    public List<String> queryProcessPackages(PackageFilter filter) {
        List<RunningProcessEntity> tmp = ProcessManager.getInstance(context).getFilteredProcesses(0,new ProcessFilterImpl() {
            @Override
            public boolean accept(ProcessInfo processInfo) {
                return super.accept(processInfo) && filter.accept(processInfo.packageName);
            }
        });
        List<String> result = null;
        if(tmp!=null&&tmp.size()>0){
            result = new ArrayList<>();
            for(RunningProcessEntity t:tmp){
                result.add(t.info.packageName);
            }
        }
        return result;
    }


    public List<String> queryRecentPackages(PackageFilter filter) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<String> packages = null;
        List<String> recentTasks  = queryRecentTasks(activityManager,filter);

        // Recent tasks are preferred; a null or empty result, for instance when getRecentTasks
        // throws, switches to running app processes.
        if (recentTasks == null || recentTasks.size() == 0) {
            packages = queryRunningAppProcesses(activityManager,filter);
        } else {
            packages = recentTasks;
        }
        return packages;
    }

    /**
     * Returns null if getRunningAppProcesses throws, and otherwise the packages collected before
     * any later exception.
     */
    public List<String> queryRunningAppProcesses(ActivityManager activityManager, PackageFilter filter) {
        List<String> packages = null;
        try {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            packages = new ArrayList<>();
            AppLogger.debug("runningAppProcesses: " + runningAppProcesses);

            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                String[] pkgList = processInfo.pkgList;
                if (pkgList == null || pkgList.length == 0) {
                    continue;
                }
                // Names containing ':' are secondary processes of an app; only main processes are
                // counted.
                if(processInfo.processName.contains(":")){
                    continue;
                }
                // A process can carry several packages in pkgList; each is checked against the
                // filter on its own.
                for (String packageName : pkgList) {
                    if (filter.accept(packageName)) {
                        packages.add(packageName);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return packages;
    }


    /**
     * Reads at most 20 recent tasks, skipping unavailable ones, and takes each task's package from
     * the component of its base intent; a task with no intent or component yields null, which the
     * filter rejects.
     */
    public List<String> queryRecentTasks(ActivityManager activityManager, PackageFilter filter) {
        List<String> packages = null;
        try {

            List<ActivityManager.RecentTaskInfo> recentTasks = activityManager
                    .getRecentTasks(20, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            AppLogger.debug("recentTasks: " + recentTasks);
            packages = new ArrayList<>();
            for (ActivityManager.RecentTaskInfo taskInfo : recentTasks) {
                String packageName = (taskInfo.baseIntent == null ? null
                        : (taskInfo.baseIntent.getComponent() == null ? null : taskInfo.baseIntent
                        .getComponent().getPackageName()));
                if (filter.accept(packageName)) {
                    packages.add(packageName);
                }
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        return packages;
    }

    //-------------------------------get recent packages by root------------------------------------------------
    public interface RecentAppsCallback {
        void onResult(List<String> recentApps);

        void onError(int errorCode);
    }

    /**
     * Both notify helpers do nothing for a null callback and post delivery to the main thread.
     */
    private void notifyError(final RecentAppsCallback callback, final int errorCode) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(errorCode);
                }
            });
        }
    }

    private void notifyResult(final RecentAppsCallback callback, final ArrayList<String> packages) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(packages);
                }
            });
        }
    }


    /**
     * Returns at once; the request is sent from a pool thread and the outcome arrives later
     * through callback on the main thread.
     */
    public void fetchRecentApps(final int maxCount, final boolean hasSys, final RecentAppsCallback callback) {
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    LockerCallback.Stub cb = new LockerCallback.Stub() {
                        @Override
                        public void notifyResult(Bundle bundle) throws RemoteException {
                            try {
                                AppLogger.debug("" + bundle);
                                // A missing error_code reads as 0, which is treated as success.
                                int errorCode = bundle.getInt("error_code", 0);
                                if (errorCode != 0) {
                                    notifyError(callback, errorCode);
                                    return;
                                } else {
                                    ArrayList<String> packages = (ArrayList)bundle.getSerializable("recent_apps_data");
                                    // A success bundle without a list is reported as error 5, the
                                    // same code queryRootRecentApps sends for an empty list.
                                    if (packages == null) {
                                        notifyError(callback, 5);
                                        return;
                                    } else {
                                        AppLogger.debug("" + packages);
                                        // Qualified with RecentAppsManager.this because the stub's
                                        // own notifyResult(Bundle) would otherwise hide the outer
                                        // helper of the same name.
                                        RecentAppsManager.this.notifyResult(callback, packages);
                                    }
                                }
                            } catch (Exception e) {
                                AppLogger.error(e);
                            }
                        }
                    };
                    Bundle bundle = new Bundle();
                    // These keys match the ones handleCallback reads for event 8001.
                    bundle.putInt("max_count",maxCount);
                    bundle.putBoolean("has_sys",hasSys);
                    ForegroundBinderProxy.getInstance().start(8001, bundle, null, cb);
                } catch (Exception e) {
                    AppLogger.error(e);
                }
            }
        }, "getRecentlyApps");
    }

    public void handleCallback(int eventType, Bundle bundle, Bundle response, LockerCallback callback) {
        switch (eventType) {
            case 8001:
                try {
                    // Missing keys default to 20 entries and no system apps.
                    queryRootRecentApps(bundle.getInt("max_count",20),bundle.getBoolean("has_sys",false),callback);
                } catch (Exception e) {
                    AppLogger.error(e);
                }
                break;
        }
    }

    /**
     * Error codes written to the result: 1 when neither root interface is configured, 2 when root
     * is not granted, 4 when root is not available, 5 when the filtered list is empty.
     */
    public void queryRootRecentApps(final int maxCount, final boolean hasSys,final LockerCallback callback) throws RemoteException {
        final RootOperationInterface rootOperation = GlobalConfig.getRootOperationInterface();
        RootRequestInterface request = GlobalConfig.getRootRequestInterface();
        final Bundle result = new Bundle();
        if (rootOperation == null && request == null) {
            result.putInt("error_code", 1);
            callback.notifyResult(result);
        } else if (rootOperation != null) {
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Root checks run only when the app-op check with code 43 fails; if it
                        // passes, the list is read directly.
                        if (!PermissionChecks.checkAppOp(GlobalConfig.getContext(), 43)) {
                            if (!rootOperation.isRootGranted()) {
                                result.putInt("error_code", 2);
                                callback.notifyResult(result);
                                return;
                            }
                            if (!rootOperation.isRootAvailable()) {
                                result.putInt("error_code", 4);
                                callback.notifyResult(result);
                                return;
                            }
                        }
                        ArrayList<String> srcPkgList = queryRunningComponents(maxCount, hasSys);
                        if (srcPkgList == null || srcPkgList.size() == 0) {
                            result.putInt("error_code", 5);
                            callback.notifyResult(result);
                            return;
                        }
                        result.putSerializable("recent_apps_data", srcPkgList);
                        callback.notifyResult(result);
                    } catch (RemoteException re) {
                        AppLogger.error(re);
                    }
                }
            }, "getRecentlyApps");
        } else if (request != null) {
            request.setCallback(new ExternalCallback() {});
        }
    }


    /**
     * Never returns null; a null or empty component list gives an empty result, which
     * queryRootRecentApps reports as error 5.
     */
    private ArrayList<String> queryRunningComponents(int maxCount, boolean hasSys) {
        List<ComponentName> componentPackageList = ProcessManager.getInstance(context).getRecentComponents(maxCount, hasSys);
        ArrayList<String> result = new ArrayList<>();
        if (componentPackageList != null && componentPackageList.size() > 0) {
            for (ComponentName componentName : componentPackageList) {
                if (filter.accept(componentName.getPackageName())) {
                    result.add(componentName.getPackageName());
                }
            }
        }
        return result;
    }

}
