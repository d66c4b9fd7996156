package com.bridera.locker;

/**
 * One named value of a cloud config list.
 */
public class CacheItem {
    /**
     * Public and mutable; FileStore fills them from a list file's lines.
     */
    public String name;
    public String value;

    public CacheItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
