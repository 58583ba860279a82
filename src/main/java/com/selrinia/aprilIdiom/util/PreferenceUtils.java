/*
 * Stores and reads the user id, the md5 user value and the login id as strings through
 * PreferencesUtils, under the keys "userId", "md5User" and "loginId". Each accessor retries once
 * after a RuntimeException, first initializing PreferencesUtils with the application instance; a
 * second failure propagates, and reads default to an empty string.
 */
package com.selrinia.aprilIdiom.util;

import com.selrinia.aprilIdiom.application.MyApplication;
import com.selrinia.aprilIdiom.util.device.DeviceUtil;

public class PreferenceUtils {
    public static void setUserId(String userId) throws Exception {
        try {
            PreferencesUtils.putString("userId", userId);
        } catch (RuntimeException e) {
            PreferencesUtils.initPrefs(MyApplication.getInstance());
            PreferencesUtils.putString("userId", userId);
        }
    }

    public static void setMd5User(String md5User) throws Exception {
        try {
            PreferencesUtils.putString("md5User", md5User);
        } catch (RuntimeException e) {
            PreferencesUtils.initPrefs(MyApplication.getInstance());
            PreferencesUtils.putString("md5User", md5User);
        }
    }

    public static String getUserId() {
        try {
            return PreferencesUtils.getString("userId", "");
        } catch (RuntimeException e) {
            PreferencesUtils.initPrefs(MyApplication.getInstance());
            return PreferencesUtils.getString("userId", "");
        }
    }

    public static String getMd5User() {
        try {
            return PreferencesUtils.getString("md5User", "");
        } catch (RuntimeException e) {
            PreferencesUtils.initPrefs(MyApplication.getInstance());
            return PreferencesUtils.getString("md5User", "");
        }
    }

    public static String getLoginId() throws Exception {
        try {
            // The device id result is not used; a RuntimeException thrown by it also lands in the
            // catch, after which the login id is still read.
            DeviceUtil.deviceId();
            return PreferencesUtils.getString("loginId", "");
        } catch (RuntimeException e) {
            PreferencesUtils.initPrefs(MyApplication.getInstance());
            return PreferencesUtils.getString("loginId", "");
        }

    }
}
