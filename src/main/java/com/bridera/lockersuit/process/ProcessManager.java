/*
 * Builds lists of installed user apps, their running-process entries and memory figures, and of
 * launchable apps ordered by launch count, and stops apps by package name. Package names come from
 * a preference-backed set that is rebuilt from the package manager on the first lookup in each
 * process. Each name becomes a ProcessInfo, passes an optional ProcessFilter, is wrapped in a
 * RunningProcessEntity, can get memory data from ActivityManager by pid, and is merged with
 * earlier entries that share its package. Recent-app queries are cached on the singleton for sixty
 * seconds.
 */
package com.bridera.lockersuit.process;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import com.bridera.locker.AppLog;
import com.bridera.locker.AppLabelLoader;
import com.bridera.locker.ProcessFilter;
import com.bridera.locker.KillableProcessFilter;
import com.bridera.lockersuit.AppInfo;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.background.RootAccess;
import com.bridera.lockersuit.process.model.ProcessInfo;
import com.bridera.lockersuit.process.model.RunningProcessEntity;
import com.bridera.lockersuit.utils.CommonUtils;
import com.bridera.lockersuit.utils.SdkPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Single shared instance per process, reached through getInstance; all instance state below
 * belongs to that one object.
 */
public class ProcessManager {

    /**
     * Static, so it starts false in each new process; the first getCachedPackageNames call in a
     * process therefore always rescans installed packages even when a stored set exists.
     */
    private static boolean packageListScanned;
    private static ProcessManager instance;
    /**
     * Guards the add and remove edits of the stored package-name set so that concurrent callers of
     * savePackageList and removePackageList do not interleave.
     */
    private static Object lock;
    private static int[] levels;
    /**
     * Time of the last non-empty recent-components query, used by getRecentComponents for its
     * sixty-second cache.
     */
    private long lastQueryTime;
    private Context context;
    private PackageManager packageManager;
    private ActivityManager activityManager;
    private Set<String> packageSet;
    private long updateTime;
    List<ComponentName> recentComponents;

    /**
     * Keeps the first Context it is given and resolves the package manager and activity manager
     * from it once.
     */
    private ProcessManager(Context paramContext) {
        this.recentComponents = null;
        this.context = paramContext;
        this.packageManager = this.context.getPackageManager();
        this.activityManager = ((ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE));
        this.packageSet = new HashSet();
        this.updateTime = 0;
    }

    /**
     * Synchronized lazy creation: the Context passed on the first call is the one kept, and later
     * arguments are ignored.
     */
    public static synchronized ProcessManager getInstance(Context paramContext) {
        if (instance == null) instance = new ProcessManager(paramContext);
        return instance;
    }

    /**
     * Adds one package name to the stored set under the shared lock.
     */
    public void savePackageList(String packageName) {
        synchronized (lock) {
            SdkPreferences.getInstance().addToStringSet("PREFERENCE_PACKAGE_LIST", packageName);
            return;
        }
    }

    /**
     * Removes one package name from the stored set under the shared lock.
     */
    public void removePackageList(String packageName) {
        synchronized (lock) {
            SdkPreferences.getInstance().removeFromStringSet("PREFERENCE_PACKAGE_LIST", packageName);
            return;
        }
    }

    /**
     * The limit and system-app flag only apply when a fresh query runs; a cached list from an
     * earlier call is returned as is, even if it was built with other arguments.
     */
    public List<ComponentName> getRecentComponents(final int maxCount, final boolean includeSystemApps) {
        // Cache hit example: a list fetched at t and asked for again at t+59999 ms is reused; at
        // t+60000 ms it is queried again.
        if ((System.currentTimeMillis() - this.lastQueryTime < 60000L) && (this.recentComponents != null)) {
            return this.recentComponents;
        }
        // Below API 21 no query runs, so the field stays at its previous value, null on a fresh
        // instance.
        if (Build.VERSION.SDK_INT >= 21) this.recentComponents = queryRecentComponents(maxCount, includeSystemApps);
        // The timestamp moves only on a non-empty result, so an empty list is queried again on the
        // next call instead of being cached.
        if ((this.recentComponents != null) && (this.recentComponents.size() > 0)) this.lastQueryTime = System.currentTimeMillis();
        return this.recentComponents;
    }


    /**
     * Reads usage stats for the past year, sorts them by launch count, most launched first, and
     * collects distinct launch components until max is reached. It returns an empty list if the
     * usage stats are null, and it can return fewer than max entries.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public List<ComponentName> queryRecentComponents(int max, boolean includeSystem) {
        PackageManager packageManager = GlobalConfig.getContext().getPackageManager();
        List<ComponentName> recentComponents = new ArrayList<ComponentName>();

        Calendar calendar = Calendar.getInstance();
        // The query window starts one year before the current time.
        calendar.add(Calendar.YEAR, -1);

        UsageStatsManager usageStatsManager = (UsageStatsManager) GlobalConfig.getContext().getSystemService(Context.USAGE_STATS_SERVICE);
        long end = System.currentTimeMillis();
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, calendar.getTimeInMillis(), end);
        String ownPackageName = GlobalConfig.getContext().getPackageName();

        if (usageStatsList != null) {
            //give priority to most launched apps

            Collections.sort(usageStatsList, new Comparator<Object>(){
                // Reads the launch count through the public field "mLaunchCount" by reflection and
                // orders b before a when b is larger. If the field cannot be read, the exception
                // is logged and 0 is returned; the stable sort then keeps the original order for
                // those pairs.
                public int compareLaunchCounts(UsageStats a, UsageStats b) {

                    try {
                        Field fieldLaunchCount = UsageStats.class.getField("mLaunchCount");

                        Object aLaunchCount =  fieldLaunchCount.get(a);
                        Object bLaunchCount =  fieldLaunchCount.get(b);

                        // The field's boxed type is checked so that both long and int counts are
                        // handled; for any other type the pair compares as equal.
                        if (aLaunchCount instanceof Long)
                            return (int)((Long)bLaunchCount - (Long)aLaunchCount);
                        if (aLaunchCount instanceof Integer)
                            return ((Integer)bLaunchCount - (Integer)aLaunchCount);
                    }
                    catch(Exception ex)
                    {
                        AppLog.logException(ex);
                        return 0;
                    }
                    return 0;
                }

                public int compare(Object a, Object b) {
                    return compareLaunchCounts((UsageStats)a, (UsageStats)b);
                }
            });

            for (UsageStats usageStats : usageStatsList) {
                String packageName = usageStats.getPackageName();
                if (ownPackageName.equals(packageName)) continue; // skip own package

                if (!includeSystem) {
                    // 不要系统应用的用户需额外判断
                    try {
                        // If the package is not found, the exception is printed and the app is
                        // still considered below, as if it were not a system app.
                        PackageInfo packageInfo = GlobalConfig.getContext().getPackageManager().getPackageInfo(packageName, 0);
                        if (packageInfo != null && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                            // 系统应用, 过滤
                            continue;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                Intent launchIntent = null;
                try {
                    // Packages with no launcher entry give a null intent and are skipped.
                    launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Two packages can resolve to the same component, so the contains check keeps each
                // one in the list only once.
                if (launchIntent != null && !recentComponents.contains(launchIntent.getComponent())) recentComponents.add(launchIntent.getComponent());

                // The limit is checked after each addition, so max values of 0 or 1 both stop
                // after the first component is added.
                if (recentComponents.size() >= max) break;
            }
        }
        return recentComponents;
    }

    /**
     * Option bits 0 means no shared-user lookup and no memory data, so the entities returned here
     * carry only package data that passed the KillableProcessFilter.
     */
    public List<RunningProcessEntity> getRunningProcesses() {
        return getFilteredProcesses(0, new KillableProcessFilter());
    }

    /**
     * Converts the killable entries into AppInfo objects, skipping entries with an empty package
     * name and packages in the whitelist, and loads each display label by package name.
     */
    public List<AppInfo> getProcessInfos() {
        List runningItems = getRunningProcesses();

        List appInfos = new ArrayList();
        Iterator it = runningItems.iterator();

        while (it.hasNext()) {
            RunningProcessEntity processInfo = (RunningProcessEntity)it.next();

            if ((!TextUtils.isEmpty(processInfo.info.packageName)) && (!CommonUtils.isInWhiteList(processInfo.info.packageName))) {
                AppInfo appInfo = new AppInfo();
                appInfo.packageName = processInfo.info.packageName;
                appInfo.description = processInfo.description;
                appInfo.label = AppLabelLoader.loadLabel(processInfo.info.packageName, this.context);
                appInfo.pid = processInfo.info.pid;
                appInfo.lastActiveTime = processInfo.lastActiveTime;
                appInfo.memoryBytes = processInfo.memoryBytes;
                appInfos.add(appInfo);
            }

        }

        return appInfos;
    }

    /**
     * Option bit 0x1 asks buildProcessEntities to fill processName, and bit 0x100 attaches memory
     * data here. Duplicates are merged after the memory step, so merged entries add up their
     * memory values.
     */
    public List<RunningProcessEntity> getFilteredProcesses(int paramInt, ProcessFilter paramProcessFilter) {
        ArrayList localArrayList = buildProcessEntities(collectAppInfos(), paramInt, paramProcessFilter);
        if ((paramInt & 0x100) != 0) attachMemoryInfo(localArrayList);
        removeDuplicateEntries(localArrayList);
        return localArrayList;
    }

    /**
     * Keeps the first entry for each package name and removes later ones after adding their two
     * numeric fields into it. Example: the list [A(10), B(5), A(7)] becomes [A(17), B(5)]. The
     * removal goes through the outer iterator, which avoids a concurrent-modification failure.
     */
    private void removeDuplicateEntries(List<RunningProcessEntity> paramList) {
        if ((paramList == null) || (paramList.size() < 2)) return;
        Iterator<RunningProcessEntity> localIterator1 = paramList.iterator();
        while (localIterator1.hasNext()) {
            RunningProcessEntity localRunningProcessEntity1 = localIterator1.next();
            boolean bool = false;
            Iterator<RunningProcessEntity> localIterator2 = paramList.iterator();
            while (localIterator2.hasNext()) {
                RunningProcessEntity localRunningProcessEntity2 = localIterator2.next();
                // only entries before the current one are merge targets
                if (localRunningProcessEntity2 == localRunningProcessEntity1) {
                    bool = false;
                    break;
                }
                // Entries whose package name is null, or null entries themselves, never match and
                // so are never merged.
                if ((localRunningProcessEntity2 != null) && (localRunningProcessEntity1 != null) && (localRunningProcessEntity2.info.packageName != null) && (localRunningProcessEntity1.info.packageName != null) && (localRunningProcessEntity1.info.packageName.compareTo(localRunningProcessEntity2.info.packageName) == 0)) {
                    localRunningProcessEntity2.lastActiveTime += localRunningProcessEntity1.lastActiveTime;
                    localRunningProcessEntity2.memoryBytes += localRunningProcessEntity1.memoryBytes;
                    bool = true;
                    break;
                }
            }
            if (bool) localIterator1.remove();
        }
    }

    /**
     * A null filter accepts every ProcessInfo. The same flags value is passed on unchanged from
     * getFilteredProcesses.
     */
    private ArrayList<RunningProcessEntity> buildProcessEntities(ArrayList<ProcessInfo> paramArrayList, int paramInt, ProcessFilter paramProcessFilter) {
        ArrayList localArrayList = new ArrayList();
        Iterator localIterator = paramArrayList.iterator();
        while (localIterator.hasNext()) {
            ProcessInfo localProcessInfo = (ProcessInfo)localIterator.next();
            if ((paramProcessFilter == null) || (paramProcessFilter.accept(localProcessInfo))) {
                RunningProcessEntity localRunningProcessEntity = new RunningProcessEntity();
                localRunningProcessEntity.info = localProcessInfo;
                // With bit 0x1 set, the package's sharedUserId is stored as processName; a lookup
                // failure leaves processName unset.
                if ((paramInt & 0x1) != 0) {
                    PackageInfo localPackageInfo = null;
                    try {
                        localPackageInfo = PackageUtils.getPackageInfo(GlobalConfig.getContext().getPackageManager(), localProcessInfo.packageName, 0);
                    } catch (Exception localException) {
                        localException.printStackTrace();
                    }
                    if (localPackageInfo != null)
                        localRunningProcessEntity.processName = localPackageInfo.sharedUserId;
                }
	            // The entity gets a new ProcessInfo with the copied fields, replacing the one set
	            // above, so fields not copied here, such as checked and iconPath, are not carried
	            // over.
	            ProcessInfo info = new ProcessInfo();
	            info.label = localProcessInfo.label;
	            info.packageName = localProcessInfo.packageName;
	            info.pid = localProcessInfo.pid;
	            info.uid = localProcessInfo.uid;
	            info.flags = localProcessInfo.flags;
	            info.label = localProcessInfo.label;
	            localRunningProcessEntity.info = info;
                // description holds the app label that collectAppInfos saved in iconPath.
                localRunningProcessEntity.description = localProcessInfo.iconPath;
                localArrayList.add(localRunningProcessEntity);
            }
        }
        return localArrayList;
    }

    /**
     * Turns each stored package name into a ProcessInfo holding its label, skipping names that
     * fail to resolve and apps whose 0x200000 flag bit is set. It returns an empty list when the
     * set is empty or the package manager is missing.
     */
    private ArrayList<ProcessInfo> collectAppInfos() {
        ArrayList localArrayList = new ArrayList();
        Set localSet = getCachedPackageNames();
        synchronized (localSet) {
            if ((localSet != null) && (localSet.size() > 0)) {
                PackageManager localPackageManager = GlobalConfig.getContext().getPackageManager();
                if (localPackageManager != null) {
                    Iterator localIterator = localSet.iterator();
                    while (localIterator.hasNext()) {
                        String str = (String) localIterator.next();
                        try {
                            ApplicationInfo appinfo = PackageUtils.getApplicationInfo(localPackageManager, str, 0);
                            if (appinfo != null) {
                                // skip stopped applications
                                if ((appinfo.flags & 0x200000) == 0) {
                                    ProcessInfo processInfo = new ProcessInfo();
                                    processInfo.packageName = str;
                                    processInfo.checked = false;
                                    // iconPath here holds the label text, not a path.
                                    processInfo.iconPath = PackageUtils.getAppLabel(localPackageManager, appinfo).toString();
                                    localArrayList.add(processInfo);
                                }
                            }
                        } catch (Exception localException) {
                            localException.printStackTrace();
                        }
                    }
                }
            }
            return localArrayList;
        }
    }

    /**
     * Returns the stored set only after a scan has already run in this process; otherwise, or if
     * nothing is stored, it rescans and overwrites the stored set.
     */
    private Set<String> getCachedPackageNames() {
        Set localSet = SdkPreferences.getInstance().getStringSet("PREFERENCE_PACKAGE_LIST", null);
        if ((localSet == null) || (!packageListScanned)) localSet = scanInstalledPackages();
        return localSet;
    }

    /**
     * Collects every installed package whose application flags lack bit 0x1, the
     * ApplicationInfo.FLAG_SYSTEM bit, then writes the result to preferences and returns the same
     * set.
     */
    private Set<String> scanInstalledPackages() {
        // The flag is set before the scan starts, so a scan that finds nothing still counts as
        // done.
        packageListScanned = true;
        Set<String> localSet = new HashSet<String>();
        PackageManager localPackageManager = GlobalConfig.getContext().getPackageManager();
        if (localPackageManager != null) {
            List<PackageInfo> localList = PackageUtils.getInstalledPackages(localPackageManager, 8192);
            if (localList != null) {
                Iterator localIterator = localList.iterator();
                while (localIterator.hasNext()) {
                    PackageInfo localPackageInfo = (PackageInfo)localIterator.next();
                    ApplicationInfo localApplicationInfo = localPackageInfo.applicationInfo;
                    if ((localApplicationInfo != null) && ((localApplicationInfo.flags & 0x1) == 0)) {
                        localSet.add(localPackageInfo.packageName);
                    }
                }
            }
        }
        SdkPreferences.getInstance().putStringSet2("PREFERENCE_PACKAGE_LIST", localSet);
        return localSet;
    }

    /**
     * Gathers the pid of each entity in list order, asks fetchProcessMemory for their memory data,
     * and writes the results back by matching pid.
     */
    private void attachMemoryInfo(List<RunningProcessEntity> paramList) {
        ArrayList localArrayList = new ArrayList();
        Iterator localIterator = paramList.iterator();

        while (localIterator.hasNext()) {
            RunningProcessEntity runninginfo = (RunningProcessEntity)localIterator.next();
            localArrayList.add(Integer.valueOf(runninginfo.info.pid));
        }

        int[] pids = new int[localArrayList.size()];
        for (int i = 0; i < localArrayList.size(); i++)
            pids[i] = ((Integer) localArrayList.get(i)).intValue();

        // A null result, for an empty pid list or a failed call, leaves every entity unchanged.
        ProcessMemoryEntry[] mes = fetchProcessMemory(pids);
        if (mes != null) {
            for (int j = 0; j < mes.length; j++) {
                updateEntityMemory(paramList, mes[j]);
            }
        }
    }

    /**
     * Entries with pid 0 or no memory info are ignored. Every entity with the matching pid is
     * updated, so repeated pids all get the same values.
     */
    private void updateEntityMemory(List<RunningProcessEntity> paramList, ProcessMemoryEntry paramProcessMemoryEntry) {
        if ((paramList == null) || (paramProcessMemoryEntry == null) || (paramProcessMemoryEntry.pid == 0) || (paramProcessMemoryEntry.memoryInfo == null)) return;

        for(int i=0; i < paramList.size();i++){
            RunningProcessEntity localRunningProcessEntity = (RunningProcessEntity)paramList.get(i);
            if(localRunningProcessEntity.info.pid == paramProcessMemoryEntry.pid){
                // The values are converted from kilobytes to bytes; for example 2048 kB of PSS
                // becomes 2097152. lastActiveTime receives the total PSS and memoryBytes the total
                // private dirty memory, each set to 0 when it is not positive.
                int n = paramProcessMemoryEntry.memoryInfo.getTotalPss() * 1024;
                int m = paramProcessMemoryEntry.memoryInfo.getTotalPrivateDirty() * 1024;
                if (n <= 0) {
                    n = 0;
                }
                localRunningProcessEntity.lastActiveTime = n;
                if (m <= 0) {
                    m = 0;
                }
                localRunningProcessEntity.memoryBytes = m;
            }
        }

    }

    /**
     * Returns one entry per pid that pairs the pid with the MemoryInfo at the same index. Null is
     * returned for a null or empty array, for a null result, or when the call throws before the
     * array is created.
     */
    public ProcessMemoryEntry[] fetchProcessMemory(int[] pids) {
        if ((pids == null) || (pids.length <= 0)) {
            return null;
        }
        ProcessMemoryEntry[] memoryEntries = null;
        try {
            Debug.MemoryInfo[] mis = this.activityManager.getProcessMemoryInfo(pids);
            if (mis != null) {
                memoryEntries = new ProcessMemoryEntry[mis.length];
                for (int i = 0; i < pids.length; i++) {
                    ProcessMemoryEntry me = new ProcessMemoryEntry();
                    me.pid = pids[i];
                    me.memoryInfo = mis[i];
                    me.label = null;
                    memoryEntries[i] = me;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return memoryEntries;
    }

    /**
     * Reloads the activity manager if it is missing. Three hard-coded package names return true
     * without any kill. With isRoot the outcome of RootAccess.killProcessRemotely is returned;
     * otherwise killBackgroundProcesses is called and the result is always true.
     */
    public boolean killApp(String targetPackages, int killFlag, boolean isRoot) {
        if (this.activityManager == null) {
            this.activityManager = ((ActivityManager) GlobalConfig.getContext().getSystemService(Context.ACTIVITY_SERVICE));
        }
        if ("com.kingroot.evviro".equals(targetPackages)
                || "com.kingstudio.purify".equals(targetPackages)
                || "com.facebook.katana".equals(targetPackages)) {
            return true;
        } else {
            if (isRoot) {
                return RootAccess.killProcessRemotely(targetPackages, killFlag);
            } else {
                this.activityManager.killBackgroundProcesses(targetPackages);
            }
            return true;
        }
    }

    static {
        // The shared lock is created once, when the class is loaded, before any instance can use
        // it.
        lock = new Object();
        levels = new int[] { 0, 1, 2, 4, 9, 15 };
    }

    /**
     * Pairs a pid with its Debug.MemoryInfo; label is left null by fetchProcessMemory.
     */
    public static final class ProcessMemoryEntry {
        public int pid;
        public String label;
        public Debug.MemoryInfo memoryInfo;
    }

}
