package com.bridera.locker;

/**
 * Whether the Baidu native ads may load, as SdkBootstrap set it from the cloud switch.
 */
public class BaiduConfig {
    /**
     * Off until set; volatile, so a change on one thread is seen on others.
     */
    public static volatile boolean enabled = false;
}
