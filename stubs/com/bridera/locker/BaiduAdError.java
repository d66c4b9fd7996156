package com.bridera.locker;

/**
 * Stand-in for the Baidu ad SDK's load error.
 */
public class BaiduAdError {
    private final String message;

    public BaiduAdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
