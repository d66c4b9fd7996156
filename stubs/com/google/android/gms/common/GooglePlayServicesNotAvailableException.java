package com.google.android.gms.common;

/** Stand-in for Google Play services' exception: Play services are missing on the device. */
public class GooglePlayServicesNotAvailableException extends Exception {

    /**
     * The code goes only into the message; the real exception also keeps it in errorCode.
     */
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
