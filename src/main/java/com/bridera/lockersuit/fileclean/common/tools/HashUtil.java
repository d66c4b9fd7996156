package com.bridera.lockersuit.fileclean.common.tools;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * The rules database keys each path by the MD5 of its segments; this gives one segment's key in
 * the upper-case hex that SQLite's hex() returns.
 */
public class HashUtil {

    /**
     * Returns "" when the digest cannot be made.
     */
    public static String hashStringWrapped(String text) {
        try {
            // Lower-casing in Locale.US makes keys case-blind and the same under every device
            // locale.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toLowerCase(Locale.US).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two upper-case digits per byte make the key always 32 characters.
                hex.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
