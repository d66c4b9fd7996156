package com.bridera.lockersuit.ui.mainpage;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads of the lock screen that live now; LockerManager pauses and resumes them with the screen.
 */
public class AdLifecycleRegistry {
    private static AdLifecycleRegistry instance;
    private final List<AdLifecycleListener> listeners = new ArrayList<AdLifecycleListener>();

    /**
     * Synchronized so two threads asking at once cannot make two registries.
     */
    public static synchronized AdLifecycleRegistry getInstance() {
        if (instance == null) {
            instance = new AdLifecycleRegistry();
        }
        return instance;
    }

    public void register(AdLifecycleListener listener) {
        // No duplicate check. A listener added twice hears each call twice and needs two
        // unregisters.
        listeners.add(listener);
    }

    public void unregister(AdLifecycleListener listener) {
        listeners.remove(listener);
    }

    public void onPause() {
        // Loops over a copy, so a listener may unregister itself while being told.
        for (AdLifecycleListener listener : new ArrayList<AdLifecycleListener>(listeners)) {
            listener.onPause();
        }
    }

    public void onResume() {
        for (AdLifecycleListener listener : new ArrayList<AdLifecycleListener>(listeners)) {
            listener.onResume();
        }
    }
}
