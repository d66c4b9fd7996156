package com.kingroot.evviro.service;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the KingRoot root shell service's interface (outside code, not served here):
 * only the members the locker calls. See c for the stand-in that answers "not rooted".
 */
public interface RootShellInterface extends IInterface {
    boolean hasRoot() throws RemoteException;

    void killProcess(String packageName, int pid, IBinder callback) throws RemoteException;

    void openNotificationSetting(ComponentName component, IBinder callback) throws RemoteException;

    void requestRoot(IBinder callback) throws RemoteException;
}
