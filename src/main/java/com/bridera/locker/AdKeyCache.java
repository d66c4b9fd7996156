package com.bridera.locker;

import java.util.Map;

/**
 * Process-wide map from ad unit id to ad key, the one that KeyValueCache holds; ConcurrentHashMap
 * rejects null keys and values, so such puts are logged and skipped.
 */
public class AdKeyCache {
    private static Map<String, String> cache = KeyValueCache.cache;

    public static void putCache(String key, String placementId) {
        try {

            cache.put(key, placementId);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public static String getCache(String key) {
        try {
            return cache.get(key);
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }
    }
}
