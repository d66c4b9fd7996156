package com.bridera.lockersuit.ui.mainpage;

/**
 * The ads the lock screen shows.
 */
public enum AdType {
    /**
     * Passed to BasePageListener.onExit when this ad closes the lock screen.
     */
    MAIN_AD
}
