package com.kingroot.evviro.service;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * Stand-in for the KingRoot root shell service's binder interface (outside code, not served
 * here). a.a(binder) wraps any binder as a service on a device without root: hasRoot answers
 * false, so the locker never asks it for anything else.
 */
public interface c extends RootShellInterface {

    abstract class a {
        public static c a(final IBinder binder) {
            return new c() {
                @Override
                public boolean hasRoot() {
                    return false;
                }

                @Override
                public void killProcess(String packageName, int pid, IBinder callback) {
                }

                @Override
                public void openNotificationSetting(ComponentName component, IBinder callback) {
                }

                @Override
                public void requestRoot(IBinder callback) {
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
