// Plain stand-in: replaces the Shumei anti-fraud SDK; the device id is derived locally from the device's own ids.
package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;

public final class SmAntiFraud {
    private static volatile String sDeviceId = "";

    private SmAntiFraud() {
    }

    public static class SmOption {
        private String organization;
        private String appId;
        /**
         * publicKey is kept but never read in this stub, and create makes no network call.
         */
        private String publicKey;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }
    }

    /** True once organization and appId are set; computes the device id. */
    public static boolean create(Context context, SmOption option) {
        if (context == null || option == null
                || TextUtils.isEmpty(option.organization) || TextUtils.isEmpty(option.appId)) {
            return false;
        }
        if (TextUtils.isEmpty(sDeviceId)) {
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
            sDeviceId = "B" + md5Hex(androidId + Build.FINGERPRINT + context.getPackageName());
        }
        return true;
    }

    /** The device id, empty before a successful create. */
    public static String getDeviceId() {
        return sDeviceId;
    }

    private static String md5Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
