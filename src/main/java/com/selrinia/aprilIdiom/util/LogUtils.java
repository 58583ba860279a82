package com.selrinia.aprilIdiom.util;

import android.util.Log;

/**
 * Logcat helpers; a null message is logged as "null".
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void dTag(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void iTag(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void iApi(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        eTag(TAG, msg);
    }

    public static void eTag(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, String.valueOf(msg), (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
