package com.bridera.lockerexternal.component;

/**
 * Handed in by a host that keeps its own list of packages the cleaner must leave running.
 */
public interface FetchWhiteListListener {
    String[] fetchWhiteList();
}
