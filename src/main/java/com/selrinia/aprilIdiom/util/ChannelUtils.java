/*
 * Returns the channel name reported by ChannelUtilsKt.getChannel.
 */
package com.selrinia.aprilIdiom.util;

import android.content.Context;

import com.selrinia.base.utils.ChannelUtilsKt;

public class ChannelUtils {
    public static String getChannelName(Context context) {
        return ChannelUtilsKt.getChannel();
    }
}
