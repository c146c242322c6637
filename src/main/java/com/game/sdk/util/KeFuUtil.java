/*
 * Turns text into its MD5 digest written as 32 lower-case hex characters.
 */
package com.game.sdk.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class KeFuUtil {
    /** Lower-case hex MD5 of the UTF-8 text, 32 characters. */
    public static String stringToMD5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger drops leading zero bytes, and %032x pads them back so the result is
            // always 32 digits.
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
