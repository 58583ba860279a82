/*
 * Builds the device id. A non-empty id from DeviceIdCheck wins. Otherwise it uses an MD5 of
 * ANDROID_ID, brand, model and build fingerprint, kept in a static field.
 */
package com.selrinia.aprilIdiom.util.device;

import android.os.Build;
import android.text.TextUtils;

import com.selrinia.aprilIdiom.util.EncryptUtils;
import com.selrinia.base.BaseApplication;
import com.selrinia.check.Manager.DeviceIdCheck;

/**
 * A stable id for this device.
 */
public class DeviceUtil {
    private static String deviceId;

    /**
     * Synchronized so the fallback is computed once. DeviceIdCheck is asked on every call, so the
     * result switches to its id as soon as it has one.
     */
    public static synchronized String deviceId() {
        if (!TextUtils.isEmpty(DeviceIdCheck.INSTANCE.getDeviceId())) {
            return DeviceIdCheck.INSTANCE.getDeviceId();
        }
        if (deviceId == null) {
            deviceId = EncryptUtils.md5(DeviceInfo.getInstance().getAndroidId(BaseApplication.getAppContext())
                    + Build.BRAND + Build.MODEL + Build.FINGERPRINT);
        }
        return deviceId;
    }
}
