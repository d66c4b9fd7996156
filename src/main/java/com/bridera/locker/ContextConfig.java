package com.bridera.locker;

/**
 * A product the reports are sent for, as ReportManager sees it; GlobalConfig.createContextConfig
 * makes the one AppConfig that is it.
 */
public interface ContextConfig {
    int getProductId();

    String getConfigValue();
}
