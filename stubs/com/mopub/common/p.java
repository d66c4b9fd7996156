package com.mopub.common;

/**
 * Stand-in for the MoPub SDK's log level switch (obfuscated name p): the level the SDK logs at.
 */
public class p {
    public enum a {
        DEBUG, NORMAL, NONE
    }

    private static a level = a.NORMAL;

    public static void a(a logLevel) {
        level = logLevel;
    }
}
