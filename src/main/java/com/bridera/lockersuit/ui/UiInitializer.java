package com.bridera.lockersuit.ui;

import com.bridera.lockersuit.MainThreadWatchDog;

/**
 * The last step of the foreground's init: the UI thread gets its watchdog (which does nothing
 * unless MainThreadWatchDog.enabled is set).
 */
public class UiInitializer {

    public static void init() {
        // Runs last in the foreground's init, on the calling thread.
        MainThreadWatchDog.start();
    }
}
