/*
 * Singleton that reads device identifiers and sizes from Settings.Secure, system properties,
 * network interfaces, Build and display metrics. The string getters that read Settings.Secure,
 * system properties or network interfaces turn a missing value into an empty string. The Build
 * getters return the Build field as is.
 */
package com.selrinia.aprilIdiom.util.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own ids and sizes; "" where the device does not give one.
 */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getUserAgent(Context context) {
        // This is the system property http.agent, which is not the same as a WebView user agent.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public String getMac(Context context) {
        try {
            // Returns the first interface that has a hardware address, in the order the system
            // lists them. Bytes print as lowercase colon-separated pairs: 0x0a and 0x1b become
            // 0a:1b, and -1 prints as ff.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any exception while listing interfaces gives an empty string, as does finding no
            // interface with an address.
            return "";
        }
        return "";
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getSystemModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Not readable by apps on current Android, and never without READ_PHONE_STATE.
     */
    public String getImei(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return "";
    }

    /**
     * Read on each call from the given context's resources, unlike the values ScreenUtils caches
     * once.
     */
    public int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
