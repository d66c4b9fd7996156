package com.bridera.lockersuit.ui.mainpage;

/**
 * Told when the lock screen becomes active again, so the battery display is read again.
 */
public interface BatteryRefreshListener {
    /**
     * Called by LockerManager.setActive(true) each time the lock screen becomes active.
     */
    void onBatteryRefresh();
}
