/*
 * Tells whether this is the main process by matching the process name to the package name. Below
 * Android P it always answers true.
 */
package com.selrinia.aprilIdiom.util;

import android.app.Application;
import android.os.Build;

import com.selrinia.base.BaseApplication;

public class AppConstantsUtils {
    public static boolean isMainProcess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true;
        }
        return BaseApplication.getAppContext().getPackageName().equals(Application.getProcessName());
    }
}
