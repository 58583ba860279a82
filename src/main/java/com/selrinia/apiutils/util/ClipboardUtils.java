/*
 * Reads and clears the system clipboard through the application context, fetching the
 * ClipboardManager again on every call.
 */
package com.selrinia.apiutils.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.selrinia.base.BaseApplication;

public class ClipboardUtils {
    private static ClipboardManager manager() {
        return (ClipboardManager) BaseApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The text of the primary clip, or "" when there is none.
     */
    public static String getText() {
        ClipData clip = manager().getPrimaryClip();
        // Only the first item is read; a clip whose first item has no text counts as none.
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            return clip.getItemAt(0).getText().toString();
        }
        return "";
    }

    public static void clear() {
        // Replaces the clip with an empty plain-text one instead of removing it.
        manager().setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
