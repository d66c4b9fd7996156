package com.bridera.lockersuit.ui.mainpage;

/**
 * A page of the lock screen: the manager tells it when it is shown, hidden and destroyed, and
 * offers it the back key first.
 */
public interface PageLifecycle {
    void onHidden();

    /**
     * May arrive while the page is already shown; TimeWeatherPanel ignores the repeat.
     */
    void onShown();

    void onDestroyed();

    /**
     * Returns true when the page handled the back key itself.
     */
    boolean onBackPressed();
}
