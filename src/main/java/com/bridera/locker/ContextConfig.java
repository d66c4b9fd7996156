package com.bridera.locker;

/**
 * A product the reports are sent for, as ReportManager sees it; GlobalConfig.createContextConfig
 * makes its AppConfig: 69 for the locker's reports, 66 for the ads'.
 */
public interface ContextConfig {
    int getProductId();

    String getConfigValue();
}
