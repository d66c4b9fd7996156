package com.bridera.locker;

/**
 * Whether the active network is connected; see NetworkUtils.getNetworkState.
 */
public enum NetworkState {
    /**
     * Only two states; callers get no in-between value.
     */
    CONNECTED, DISCONNECTED
}
