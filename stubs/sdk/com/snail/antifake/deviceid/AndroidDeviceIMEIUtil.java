// Plain stand-in: replaces the antifake library's device helper; emulator check from Build fields only.
package com.snail.antifake.deviceid;

import android.content.Context;
import android.os.Build;

/**
 * Lowercases the Build fields, with null read as an empty string, and returns true on any emulator
 * marker; the two paired tests need both parts to match, and context is never read.
 */
public final class AndroidDeviceIMEIUtil {
    private AndroidDeviceIMEIUtil() {
    }

    /** True when the Build fields carry the usual emulator markers. */
    public static boolean isRunOnEmulator(Context context) {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        String brand = lower(Build.BRAND);
        String device = lower(Build.DEVICE);
        String manufacturer = lower(Build.MANUFACTURER);
        return fingerprint.startsWith("generic")
                || fingerprint.contains("vbox")
                || fingerprint.contains("test-keys") && fingerprint.contains("sdk")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || model.contains("sdk_gphone")
                || manufacturer.contains("genymotion")
                || brand.startsWith("generic") && device.startsWith("generic")
                || product.contains("sdk")
                || product.contains("vbox86p")
                || product.contains("emulator")
                || product.contains("simulator")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox86");
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }
}
