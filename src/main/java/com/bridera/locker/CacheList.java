package com.bridera.locker;

import java.util.ArrayList;
import java.util.List;

/**
 * A cloud config list as FileStore keeps it, e.g. the ad settings of action 40514.
 */
public class CacheList {
    /**
     * Starts empty, never null; FileStore.load appends without clearing.
     */
    public List<CacheItem> items = new ArrayList<CacheItem>();
}
