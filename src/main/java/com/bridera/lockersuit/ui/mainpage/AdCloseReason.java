package com.bridera.lockersuit.ui.mainpage;

/**
 * Why the lock screen closes, passed to LockerController.close.
 */
public final class AdCloseReason {
    /**
     * Plain int values so they pass through close(int); each must stay distinct.
     */
    public static final int UNLOCK = 1;
    public static final int CAMERA = 2;
    public static final int DISABLED = 3;
    public static final int SETTINGS = 4;
    public static final int INCOMING_CALL = 5;
    public static final int BACK = 6;
    public static final int AD_CLICKED = 7;
    public static final int AUTO_CLEAN = 8;
    public static final int NOTIFICATION_OPENED = 9;
    public static final int OPEN_APP = 10;
    public static final int OPEN_SETTINGS = 11;

    private AdCloseReason() {
    }
}
