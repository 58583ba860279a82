/*
 * MD5 of the text as hex, or an empty string if hashing throws.
 */
package com.selrinia.aprilIdiom.util;

public class EncryptUtils {
    public static String md5(String text) {
        try {
            return MD5Utils.md5Encrypt32(text);
        } catch (Exception e) {
            return "";
        }
    }
}
