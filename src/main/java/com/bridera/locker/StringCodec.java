package com.bridera.locker;

import android.util.Base64;

/**
 * The text form of LockerFiles' secure file: Base64 of its bytes.
 */
public class StringCodec {
    public static byte[] decode(String text) {
        // DEFAULT accepts line breaks; text that is not valid Base64 throws
        // IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }
}
