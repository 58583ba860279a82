/*
 * Reports whether external storage is mounted with read-write access, and gives the absolute path
 * of its root directory.
 */
package com.selrinia.check.utils;

import android.os.Environment;

/**
 * SD Utils
 */

public class SdUtils {
    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
