/*
 * Sends one more confirm request for a single ad id, and does nothing without Wi-Fi. The request's
 * boolean result decides whether AdRecordManager marks the id confirmed and whether a second stat
 * is reported.
 */
package com.bridera.locker;

import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.visualad.AdRequester;
import com.bridera.lockersuit.visualad.AdRecordManager;
import com.bridera.lockersuit.visualad.SdkContext;

public class ReConfirmRequestTask implements Runnable {
    private static final String TAG = ReConfirmRequestTask.class.getSimpleName();

    private String adId;

    public ReConfirmRequestTask(String adId) {
        this.adId = adId;
    }

    @Override
    public void run() {
        if (!DeviceUtils.isWifiConnected(SdkContext.getInstance().getContext())) {
            DeviceUtils.log(TAG, "re-confirm-request: 无wifi 无法下载");
            return;
        }

        AdRequester requester = new AdRequester();
        boolean success = requester.confirmRequest(-1, adId, false);

        // This stat is reported after every attempt, whether it succeeded or not.
        StatReporter.reportText(397612, null, false);

        DeviceUtils.log(TAG, "start re-confirm-request: " + adId);
        if (success) {
            AdRecordManager.getInstance().markConfirmed(adId);
            StatReporter.reportText(397613, null, false);
        }
        DeviceUtils.log(TAG, "re-confirm-request: " + success);
    }
}
