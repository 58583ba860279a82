/*
 * Resolves the distribution channel once per process. It uses the value cached in shared
 * preferences if present; otherwise it reads the channel from the APK with Walle, falls back to
 * "tt" when none is found, and caches the result.
 */
package com.selrinia.base.utils

import android.text.TextUtils
import com.meituan.android.walle.WalleChannelReader
import com.selrinia.apiutils.util.LogUtils
import com.selrinia.apiutils.util.SPUtils
import com.selrinia.base.BaseApplication

/**
 * The JVM name keeps this getter from clashing with the public getChannel function below.
 */
@get:JvmName("resolveChannel")
private val channel: String by lazy {
    var string = SPUtils.getInstance().getString("channel")
    if (TextUtils.isEmpty(string)) {
        string = WalleChannelReader.getChannel(BaseApplication.getAppContext())
        if (string == null) {
            string = "tt"
        }
        SPUtils.getInstance().put("channel", string)
        LogUtils.iTag("ChannelUtils", "current get:$string")
    } else {
        LogUtils.iTag("ChannelUtils", "cache get:$string")
    }
    string
}

@Suppress("unused")
fun getChannel(): String = channel
