/*
 * Error kinds passed to AdEventListener.onAdFailed, each pairing a number with message text; only
 * the text has a getter, and MopubAdLoader reports UNKNOWN when a request returns no ad.
 */
package com.bridera.locker;

public enum  AdErrorCode {
    INTERNAL_ERROR(0,"INTERNAL_ERROR"),
    INVALID_REQUEST(1 ,"INVALID_REQUEST"),
    NETWORK_ERROR(2 ,"NETWORK_ERROR"),
    NOT_FILL(3 ,"NO_FILL"),
    UNKNOWN(255 ,"UN_KNOWN"),
    ;

    private int code;
    private String message;


    AdErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
