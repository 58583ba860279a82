/*
 * Puts plain text on the system clipboard through the application context, with the label text,
 * replacing what was there.
 */
package com.selrinia.aprilIdiom.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.selrinia.base.BaseApplication;

public class ShareUtil {
    public static void textCopy(String text) {
        ClipboardManager cm = (ClipboardManager) BaseApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
