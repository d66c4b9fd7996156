/*
 * Answers locker-state commands. Id 4001 writes whether the locker is showing into outB under
 * is_locker_showing, and any other id leaves outB unchanged.
 */
package com.bridera.lockersuit.foreground;

import android.os.Bundle;

import com.bridera.locker.LockerCallback;
import com.bridera.lockersuit.ui.mainpage.LockerManager;

public class LockerStateCommands {

    public static void handleCommand(int cmd, Bundle inB,
                                     Bundle outB, LockerCallback cb) {
        switch (cmd) {
            case 4001:
                outB.putBoolean("is_locker_showing", LockerManager.getInstance().isShowing());
                break;
        }
    }
}
