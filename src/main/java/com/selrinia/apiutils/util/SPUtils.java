/*
 * Holds one shared wrapper over the application's private preferences, created on the first
 * getInstance; a missing key reads as an empty string.
 */
package com.selrinia.apiutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrinia.base.BaseApplication;

/**
 * String values in the "spUtils" preferences file.
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = BaseApplication.getAppContext().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, without reporting
        // errors.
        sp.edit().putString(key, value).apply();
    }
}
