/*
 * Ad sources that AdReportHelper.buildAdKey uses as key prefixes.
 */
package com.bridera.locker;

public enum  AdNetwork {
    ADMOB,
    MOPUB
}
