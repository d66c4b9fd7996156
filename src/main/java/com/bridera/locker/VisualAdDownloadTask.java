/*
 * Downloads an ad sheet from one URL, with up to three attempts that all fill the same AdRecord.
 * Each attempt first requires Wi-Fi and, when checkCount is set, that the active ad count is below
 * SdkContext.maxAdCount. Failing either condition ends the task without any failure handling. A
 * success returns at once. After three failures, the failure is recorded only for certain record
 * states.
 */
package com.bridera.locker;

import com.bridera.lockersuit.utils.DeviceUtils;
import com.bridera.lockersuit.utils.StatReporter;
import com.bridera.lockersuit.visualad.AdRecord;
import com.bridera.lockersuit.visualad.AdRecordManager;
import com.bridera.lockersuit.visualad.AdRecordStore;
import com.bridera.lockersuit.visualad.SdkContext;
import com.bridera.lockersuit.visualad.VisualAdDownloader;

public class VisualAdDownloadTask implements Runnable {

    private static final String TAG = VisualAdDownloadTask.class.getSimpleName();

    private String adUrl;
    private boolean checkCount;

    public VisualAdDownloadTask(String url, boolean ifCheck) {
        adUrl = url;
        checkCount = ifCheck;
    }

    @Override
    public void run() {
        DeviceUtils.log(TAG, "VisualAd开始下载：");
        AdRecord record = new AdRecord();
        boolean success = false;
        // For example, if attempts one and two fail and the third succeeds, the two per-attempt
        // stats are reported three times and the success stat once.
        for (int index = 0; index < 3; index++) {
            // 无wifi 直接不下载
            if (!DeviceUtils.isWifiConnected(SdkContext.getInstance().getContext())) {
                DeviceUtils.log(TAG, "VisualAd无wifi 无法下载");
                return;
            }
            DeviceUtils.log(TAG, "VisualAd mCheckCount " + checkCount);
            if (checkCount) {
                int current = new AdRecordStore(SdkContext.getInstance().getContext()).getActiveAdCount();
                int max = SdkContext.getInstance().maxAdCount;
                DeviceUtils.log(TAG, "request VisualAd " + current + "/" + max);
                // With a current count of 5 and a max of 5, the task stops before downloading.
                if (current >= max) {
                    DeviceUtils.log(TAG, "request VisualAd目前状况：" + current + "/" + max);
                    DeviceUtils.log(TAG, "request VisualAd不用下载");
                    return;
                }
            }

            StatReporter.reportText(397571, null, false);

            StatReporter.reportText(397560, null, false);
            VisualAdDownloader downloader = new VisualAdDownloader(adUrl);
            success = downloader.downloadSheet(record);

            if (success) {

                DeviceUtils.log(TAG, "VisualAd下载成功");

                StatReporter.reportText(397561, null, false);

                return;
            }
        }

        // Reached only after all three attempts have failed.
        DeviceUtils.log(TAG, "enter to fail handle");

        if (!success) {
            if (record != null) {
                // The state is whatever the last downloadSheet call left in the shared record.
                // Only states 3, 4 and 5 are passed to recordFailure.
                if (record.state == 3
                        || record.state == 4
                        || record.state == 5) {
                    AdRecordManager.getInstance().recordFailure(record);
                    StatReporter.reportText(397604, null, false);
                }
            }
        }
    }
}
