// Plain stand-in: replaces the Umeng push agent; registration answers with a token derived from the device.
package com.umeng.message;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.umeng.message.api.UPushRegisterCallback;

import java.security.MessageDigest;

public class PushAgent {
    private static PushAgent sInstance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    /** Answers onSuccess with a token derived from the device, or onFailure if it cannot be made. */
    public void register(UPushRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((androidId + Build.FINGERPRINT + context.getPackageName()).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            callback.onSuccess(sb.toString());
        } catch (Exception e) {
            callback.onFailure("-1", String.valueOf(e.getMessage()));
        }
    }
}
