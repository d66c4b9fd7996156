/*
 * Process-wide map from an ad unit id to the placement key that owns it. Loader constructors write
 * it and AdReportHelper.reportCustomEvent reads it. Failures are logged rather than thrown.
 */
package com.bridera.locker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KeyValueCache {
    static Map<String, String> cache=new ConcurrentHashMap<String, String>();

    public static void put(String key, String value){
        try {
            // ConcurrentHashMap throws NullPointerException on a null key or value; the catch logs
            // it, and the entry is not stored.
            cache.put(key, value);
        }catch (Exception e){
            AppLog.log(e);
        }
    }


    public static String get(String key){
        String result=null;
        try {
             // A null key throws in the same way and comes back as null, the same result as a
             // missing key.
             result=  cache.get(key);
        }catch (Exception e){
            AppLog.log(e);
        }
        return result;
    }
}
