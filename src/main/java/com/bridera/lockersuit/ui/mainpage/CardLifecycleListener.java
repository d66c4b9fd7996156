package com.bridera.lockersuit.ui.mainpage;

/**
 * Follows the pages of the lock-screen pager: the panel hides when a page is left, then the newly
 * selected page is reported.
 */
public interface CardLifecycleListener {
    /**
     * LockerManager calls this before onPageSelected for the same switch.
     */
    void onPanelHidden();

    void onPageSelected(int page);

    void onPageScrolled(int position, float offset);
}
