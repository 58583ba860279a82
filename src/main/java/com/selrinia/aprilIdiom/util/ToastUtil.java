/*
 * Logs the message as a warning and shows it as a short toast on the application context, silently
 * dropping any Throwable from either step.
 */
package com.selrinia.aprilIdiom.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {

    private static final String TAG = "快手联盟Toast";

    public static void showToast(final Context context, final String msg) {
        try {
            Log.w(TAG, msg);
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {

        }
    }
}
