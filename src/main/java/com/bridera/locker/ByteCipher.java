package com.bridera.locker;

import java.security.GeneralSecurityException;

/**
 * Decrypts LockerFiles' secure file. The maker's key and cipher are not part of this code, and
 * none is made up, so every decrypt fails and LockerFiles.readSecureFile answers null as on any
 * failure.
 */
public class ByteCipher {
    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        // Always throws, whatever the data and key, so every caller sees a failed decrypt.
        throw new GeneralSecurityException("no key for the secure file");
    }
}
