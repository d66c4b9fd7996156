package com.bridera.lockersuit.ui.mainpage;

/**
 * Told by the manager when the lock screen closes; the holder (activity or float window) extends
 * it to go away.
 */
public class BasePageListener {
    /**
     * type is the ad that closed the lock screen, or null when it closed for another reason.
     */
    public void onExit(AdType type) {
    }
}
