/*
 * Key strings for device fields. The Java names exist only in code; the quoted values are what
 * receivers match, so editing one changes the field name that is sent.
 */
package com.selrinia.aprilIdiom.util.device;

/**
 * Header names of the device fields sent with every request.
 */
public class DeviceJsonKey {
    public static final String KEY_DEVICEID = "deviceId";
    public static final String KEY_DEVICE_UDID = "udid";
    public static final String KEY_ANDROID_ID = "androidId";
    public static final String KEY_USER_AGENT = "userAgent";
    public static final String KEY_MAC = "mac";
    public static final String KEY_MANU_FACTER = "manufacturer";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_MODEL = "model";
    public static final String KEY_OS_VERSION = "osVersion";
    public static final String KEY_IMEI = "imei";
}
