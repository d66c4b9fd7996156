package com.bridera.locker;

/**
 * A product the reports are sent for, as ReportManager sees it; GlobalConfig.createContextConfig
 * makes the AppConfig of 69, the locker's reports, and its forProduct(66) that of the ads'.
 */
public interface ContextConfig {
    int getProductId();

    /**
     * The product's field of a report row, as AppConfig.getProductInfo gives it.
     */
    String getConfigValue();
}
