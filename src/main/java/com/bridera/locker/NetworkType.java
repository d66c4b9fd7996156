package com.bridera.locker;

/**
 * How the device reaches the network; see NetworkUtils.getNetworkType.
 */
public enum NetworkType {
    /**
     * The order of these constants fixes their ordinal() values.
     */
    NONE, WIFI, MOBILE_PROXY, DIRECT
}
