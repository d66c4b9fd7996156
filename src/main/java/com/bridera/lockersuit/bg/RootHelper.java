/*
 * Answers root-related commands and offers two ways to run them. handleCommand maps codes 3001 to
 * 3003 onto local helpers and writes their results into the reply Bundle. The Remote methods build
 * a request Bundle, send the same code through RemoteService and read the reply key back. Each
 * local helper tries the host's RootOperationInterface from GlobalConfig first and falls back to
 * the stored object of type c. A RemoteException from c is logged and leaves the result false.
 */
package com.bridera.lockersuit.bg;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;

import com.bridera.locker.ILockerCallback;
import com.bridera.lockersuit.GlobalConfig;
import com.bridera.lockersuit.fg.RemoteService;

public class RootHelper {

    /**
     * Null until setKingRootService is called, and every fallback path checks it before use.
     */
    private static com.kingroot.evviro.service.c kingRootService = null;

    public static void setKingRootService(final com.kingroot.evviro.service.c kingRootService) {
        RootHelper.kingRootService = kingRootService;
    }

    public static com.kingroot.evviro.service.c getKingRootService() {
        return kingRootService;
    }

    public static void handleCommand(final int command, final Bundle data, final Bundle result, final ILockerCallback callback) {
        switch (command) {
            case 3001: {
                result.putBoolean("root_status", isRooted());
                break;
            }
            case 3002: {
                // A missing package key gives null, which makes killProcess return false; a
                // missing pid key gives 0.
                result.putBoolean("operation_result", killProcess(data.getString("root_kill_pkg"), data.getInt("root_kill_pid")));
                break;
            }
            case 3003: {
                // The class loader is set so the ComponentName parcelable can be read back from
                // data.
                data.setClassLoader(RootHelper.class.getClassLoader());
                result.putBoolean("operation_result", openNotificationSetting((ComponentName) data.getParcelable("open_notification_setting")));
                break;
            }
        }
    }

    public static boolean isRooted() {
        GlobalConfig.RootOperationInterface hostInterface = GlobalConfig.getRootOperationInterface();

        // When a host interface exists its answer is final, even if false. c is asked only when no
        // host interface is set.
        if (hostInterface != null) {
            return hostInterface.isRooted();
        }

        try {
            if (kingRootService != null) {
                return kingRootService.a();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean requestRoot() {
        boolean requestRooted = false;
        GlobalConfig.RootOperationInterface hostInterface = GlobalConfig.getRootOperationInterface();

        // With a host that reports root, the host's requestRoot runs but this method still returns
        // false. True comes only from the c path when a() returned true.
        if (hostInterface != null && hostInterface.isRooted()) {
            hostInterface.requestRoot();
            return false;
        }

        try {
            if (kingRootService != null && kingRootService.a()) {
                kingRootService.a(null);
                requestRooted = true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return requestRooted;
    }

    public static boolean killProcess(String pkgName, int pid) {
        boolean result = false;

        if (pkgName != null) {
            GlobalConfig.RootOperationInterface hostInterface = GlobalConfig.getRootOperationInterface();

            // A host interface that does not report root is skipped in favour of c, unlike
            // isRooted, where any host answer is final.
            if (hostInterface != null && hostInterface.isRooted()) {
                result = hostInterface.killProcess(pkgName, pid);
            } else {
                try {
                    if (kingRootService != null && kingRootService.a()) {
                        kingRootService.a(pkgName, pid, (com.kingroot.evviro.service.a) null);
                        // True here means only that the call on c returned without a
                        // RemoteException.
                        result = true;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static boolean openNotificationSetting(ComponentName componentName) {
        boolean result = false;

        if (componentName != null) {
            GlobalConfig.RootOperationInterface hostInterface = GlobalConfig.getRootOperationInterface();

            if (hostInterface != null && hostInterface.isRooted()) {
                // On the host path result stays false, because the host call's outcome is not
                // used.
                hostInterface.openNotificationSetting(componentName);
            } else {
                try {
                    if (kingRootService != null && kingRootService.a()) {
                        kingRootService.a(componentName, null);
                        result = true;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static boolean queryRootStatus() {
        Bundle requestData = new Bundle();
        Bundle replyData = new Bundle();
        boolean isRooted = false;

        try {
            // If the reply lacks the root_status key, getBoolean yields false, so no answer and
            // not rooted look the same to the caller.
            RemoteService.getInstance().dispatchCommand(3001, requestData, replyData, null);
            isRooted = replyData.getBoolean("root_status");
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return isRooted;
    }

    public static boolean killProcessRemote(String pkgName, int pid) {
        Bundle requestData = new Bundle();
        Bundle replyData = new Bundle();
        boolean result = false;

        requestData.putString("root_kill_pkg", pkgName);
        requestData.putInt("root_kill_pid", pid);

        try {
            RemoteService.getInstance().dispatchCommand(3002, requestData, replyData, null);
            result = replyData.getBoolean("operation_result");
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean openNotificationSettingRemote(ComponentName componentName) {
        Bundle requestData = new Bundle();
        Bundle replyData = new Bundle();
        boolean result = false;

        requestData.putParcelable("open_notification_setting", componentName);

        try {
            RemoteService.getInstance().dispatchCommand(3003, requestData, replyData, null);
            result = replyData.getBoolean("operation_result");
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }
}
