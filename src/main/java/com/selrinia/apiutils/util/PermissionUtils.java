/*
 * Checks permissions against the application context: true only if each one is granted, stopping
 * at the first that is not; with no arguments it returns true.
 */
package com.selrinia.apiutils.util;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.selrinia.base.BaseApplication;

public class PermissionUtils {
    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
