package com.bridera.locker;

/**
 * A product the reports are sent for, as UserActionManager sees it; see AppConfig.
 */
public interface ReportChannel {
    int getChannelId();

    String getProductInfo();
}
