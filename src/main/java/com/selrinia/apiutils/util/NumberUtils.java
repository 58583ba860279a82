package com.selrinia.apiutils.util;

public class NumberUtils {
    /**
     * 0 for null or text that is not a decimal int.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
