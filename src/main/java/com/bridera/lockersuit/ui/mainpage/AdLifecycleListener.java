package com.bridera.lockersuit.ui.mainpage;

/**
 * An ad of the lock screen that pauses and resumes with it.
 */
public interface AdLifecycleListener {
    /**
     * Called through AdLifecycleRegistry for every registered ad.
     */
    void onPause();

    void onResume();
}
