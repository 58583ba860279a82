/*
 * Static helpers over a dedicated SharedPreferences file named permission_pref. Each flag is
 * written as true and there is no method here that sets it back to false.
 */
package com.selrinia.aprilIdiom.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrinia.base.BaseApplication;

/**
 * Privacy consent and the permission-request flag, in their own file so PreferencesUtils.clear()
 * leaves them.
 */
public class PermissionPref {
    /**
     * Fetched from the application context on every call, so callers need no Context and nothing
     * is cached here.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("permission_pref", Context.MODE_PRIVATE);
    }

    public static boolean isAgreeProtocolPrivacy() {
        // Returns false until saveAgreeProtocolPrivacyState has run once.
        return prefs().getBoolean("agreeProtocolPrivacy", false);
    }

    public static void saveAgreeProtocolPrivacyState() {
        prefs().edit().putBoolean("agreeProtocolPrivacy", true).apply();
    }

    public static void saveRequestPermissionState() {
        // apply writes in the background. This class only writes the flag and never reads it.
        prefs().edit().putBoolean("requestPermission", true).apply();
    }
}
