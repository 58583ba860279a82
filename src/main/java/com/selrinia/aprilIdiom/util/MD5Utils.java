/*
 * MD5 hashing of UTF-8 text.
 */
package com.selrinia.aprilIdiom.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {
    /**
     * 32 lowercase hex digits.
     */
    public static String md5Encrypt32(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive. %032x restores the leading zeros that BigInteger
        // drops, so the result always has 32 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
