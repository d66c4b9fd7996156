package com.bridera.lockersuit.ui.mainpage;

/**
 * Told when the background reports fresh news, so the pages check for it again.
 */
public interface NewsVisibilityListener {
    /**
     * Carries no data; the listener must query the news state itself.
     */
    void onRefreshRequested();
}
