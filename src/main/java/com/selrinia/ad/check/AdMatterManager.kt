/*
 * Reads the data object behind the ad screen now on top and passes it to a caller's callback as
 * JSON. reportAdDetail picks one of four SDK readers by the top activity's type. Each reader
 * follows comma-separated field paths from the activity through reflectAds and reflectAd, then
 * deletes a fixed set of keys and logs the rest. An AdReflectConfig can replace any reader's
 * default paths.
 */
package com.selrinia.ad.check

import android.app.Activity
import com.baidu.mobads.sdk.api.MobRewardVideoActivity
import com.bytedance.pangle.activity.GenerateProxyActivity
import com.google.gson.GsonBuilder
import com.kwad.sdk.api.proxy.BaseProxyActivity
import com.selrinia.ad.utils.reflectParams
import com.selrinia.apiutils.util.ActivityUtils
import com.selrinia.apiutils.util.LogUtils
import com.selrinia.apiutils.util.ThreadUtils
import com.qq.e.ads.ADActivity
import org.json.JSONObject

private const val TAG = "AdMatterManager"

/**
 * 0 gdt
 * 1 ks
 * 2 baidu
 * 3 csj
 */
fun reportAdDetail(
    callback: ((Int, JSONObject?) -> Unit)? = null,
    adReflectConfig: AdReflectConfig? = null
) {
    // Nothing happens without a top activity. The type check and all reflection run on the CPU
    // thread pool, so the callback is invoked off the main thread.
    val topActivity = ActivityUtils.getTopActivity()
    topActivity?.also {
        ThreadUtils.executeByCpu(object : ThreadUtils.Task<String>() {
            override fun doInBackground(): String? {
                // Only the first matching type reports. An activity of none of these types never
                // triggers the callback. A null callback also skips the reflection, because the
                // safe call does not evaluate its arguments.
                if (topActivity is ADActivity)
                    callback?.invoke(0, reflectGdt(topActivity, adReflectConfig?.gdt))
                else if (topActivity is BaseProxyActivity)
                    callback?.invoke(1, reflectKs(topActivity, adReflectConfig?.ks))
                else if (topActivity is MobRewardVideoActivity)
                    callback?.invoke(2, reflectBaidu(topActivity, adReflectConfig?.baidu))
                else if (topActivity is GenerateProxyActivity) {
                    callback?.invoke(3, reflectCsj(topActivity, adReflectConfig?.csj))
                }
                // The task's result is unused; the JSON reaches the caller only through the
                // callback.
                return null
            }
        })

    }
}


fun reflectGdt(activity: Activity, reflectPaths: List<String>?): JSONObject {
    // The default paths are tried in order, so "a,i,f,L" is read only when "a,i,L" resolves to
    // null.
    return reflectAds(
        activity,
        reflectPaths,
        mutableListOf(
            "a,i,L",
            "a,i,f,L"
        )
    ).apply {
        // JSONObject.remove ignores absent keys, so this list is also harmless on an empty result.
        remove("posCfg")
        remove("complaint_url")
        remove("customized_invoke_url")
        remove("tpl_info_native")
        remove("ext")
        remove("token")

        remove("rl")
        remove("fl")
        remove("landing_page")
    }.also {
        LogUtils.iTag(TAG, "reflect gdt:${it}")
    }
}

fun reflectKs(activity: Activity, reflectPaths: List<String>?): JSONObject {
    return reflectAds(
        activity,
        reflectPaths,
        mutableListOf("mDelegate,mModel,mAdInfo,adBaseInfo")
    ).apply {
        remove("clickUrl")
        remove("convUrl")
        remove("showUrl")
        remove("apiExpParam")
        remove("mABParams")
    }.also {
        LogUtils.iTag(TAG, "reflect ks:${it}")
    }
}


fun reflectBaidu(activity: Activity, reflectPaths: List<String>?): JSONObject {
    return reflectAds(
        activity,
        reflectPaths,
        mutableListOf("mRewardVideo,ac,j")
    ).apply {
        remove("st_op")
        remove("ad_html")
        remove("curl")
        remove("monitors")
        remove("murl")
        remove("winurl")
    }.also {
        LogUtils.iTag(TAG, "reflect baidu:${it}")
    }
}

fun reflectCsj(activity: Activity, reflectPaths: List<String>?): JSONObject {
    return reflectAds(
        activity,
        reflectPaths,
        mutableListOf("mTargetActivity,ex,no")
    ).apply {
        remove("ao")
        remove("as")
        remove("be")
        remove("bh")
        remove("bm")
        remove("cf")
        remove("cu")
        remove("cz")
        remove("e")
        remove("gv")
        remove("m")
        remove("hb")
        remove("ff")
        remove("ht")
        remove("ij")
        remove("jj")
        remove("k")
        remove("l")
        remove("la")
        remove("nd")
        remove("p")
    }.also {
        LogUtils.iTag(TAG, "reflect csj:${it}")
    }
}

/**
 * Tries each comma-separated field path (the configured ones, or the defaults when none are
 * configured) and returns the first resolved object as JSON.
 */
private fun reflectAds(
    activity: Activity,
    configuredPaths: List<String>?,
    defaultPaths: MutableList<String>
): JSONObject {
    try {
        // Non-empty configured paths replace the defaults rather than adding to them.
        val ads = if (configuredPaths.isNullOrEmpty()) defaultPaths else configuredPaths
        ads.forEach { reflect ->
            val ad = reflectAd(activity, reflect)
            // The first non-null value wins. A JSONObject is returned as it is, and anything else
            // is serialized through Gson with SuperClassExclusionStrategy.
            if (ad is JSONObject)
                return ad
            if (ad != null) {
                val gson = GsonBuilder()
                    .setExclusionStrategies(SuperClassExclusionStrategy())
                    .create()
                return JSONObject(gson.toJson(ad))
            }
        }
    } catch (e: Exception) {
        // Any exception ends the search. That case, or every path resolving to null, yields an
        // empty object.
        e.printStackTrace()
    }
    return JSONObject()
}

/**
 * Each step reads one named property of the previous value. For example, "mRewardVideo,ac,j" reads
 * the activity's mRewardVideo, then its ac, then that value's j. After a null step the safe call
 * skips the rest, and the result is null.
 */
private fun reflectAd(activity: Activity?, path: String): Any? {
    var value: Any? = activity
    path.split(",").forEach { field ->
        value = value?.reflectParams(field)
    }
    return value
}
