/*
 * Small string helpers that accept null.
 */
package com.selrinia.aprilIdiom.util;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /**
     * 0 for null or text that is not a decimal int.
     */
    public static int str2int(String s) {
        try {
            // Trims first, so " 42 " gives 42. "4.2", "" and text outside the int range all give
            // 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
