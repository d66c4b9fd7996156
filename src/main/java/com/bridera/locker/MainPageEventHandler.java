/*
 * Routes main-page event ids: 5001, which the news manager forwards after saving news, tells
 * LockerManager that news was updated; other ids are ignored.
 */
package com.bridera.locker;

import android.os.Bundle;

import com.bridera.lockersuit.ui.mainpage.LockerManager;

public class MainPageEventHandler {
    public static void dispatchEvent(int nEventId, Bundle bundleInput, Bundle bundleOutput, LockerCallback callback) {
        switch (nEventId) {
            case 5001:
                LockerManager.getInstance().onNewsUpdated();
                return;
            default:
                return;
        }
    }
}
