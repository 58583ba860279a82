package com.selrinia.aprilIdiom.util;

import android.app.Activity;

public class PermissionUtil {
    /**
     * The storage-permission request that PermissionUtils.writePermission makes.
     */
    public static void checkPermission(Activity activity) {
        PermissionUtils.writePermission();
    }
}
