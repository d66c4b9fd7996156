package com.bridera.locker;

/**
 * The one setting that points the servers the code calls at another host: the system property
 * {@code locker.server}, for example {@code http://127.0.0.1:8080}. Unset, each address stays as
 * the code builds it.
 */
public final class ServerSetting {

    public static final String PROPERTY = "locker.server";

    private ServerSetting() {
    }

    /** The configured base address without a trailing slash, or null when none is set. */
    public static String base() {
        String base = System.getProperty(PROPERTY);
        if (base == null || base.length() == 0) {
            return null;
        }
        // One trailing slash is dropped so that base + "/path" has no double slash.
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /** Replaces the scheme and host of url by the configured base; unset, returns url itself. */
    public static String resolve(String url) {
        String base = base();
        if (base == null || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return base + (path < 0 ? "/" : url.substring(path));
    }
}
