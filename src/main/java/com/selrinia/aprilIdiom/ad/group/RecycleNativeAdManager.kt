/*
 * Loads one native ad placement through a single ATNative instance, shows a loaded NativeAd in a
 * container supplied by the caller, and reports each ad lifecycle step to AdReportUtil.
 * initRecycleNativeAd creates the ATNative on its first call and starts a request. makeAdRequest
 * asks for more ads, getNativeAd returns a loaded ad, and the caller passes that ad to showAd.
 * Every report is built by reportAdInfo from fields the whole instance shares: the adId set at
 * init, the ad details that getATAdInfo fills on impression, and one report id kept for the
 * manager's lifetime.
 */
package com.selrinia.aprilIdiom.ad.group

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.selrinia.apiutils.util.ActivityUtils
import com.selrinia.apiutils.util.LogUtils
import com.selrinia.aprilIdiom.dto.AdReportConfig
import com.selrinia.aprilIdiom.dto.AdReportKey
import com.selrinia.aprilIdiom.network.logReport.AdNameEnum
import com.selrinia.aprilIdiom.network.logReport.AdReportUtil
import com.selrinia.aprilIdiom.util.StringUtils
import java.util.HashMap
import java.util.UUID

/**
 * 自渲染广告管理类
 */
class RecycleNativeAdManager {
    private val TAG = "RecycleNativeAdManager"
    /**
     * Null until initRecycleNativeAd builds it; until then getNativeAd returns null and
     * makeAdRequest only reports.
     */
    private var mATNative: ATNative? = null
    /**
     * These ad details stay null until the first impression and change only in getATAdInfo, so
     * request and load reports carry the last impression's values or null.
     */
    private var netWorkPlacementId: String? = null
    private var adType: String? = null
    /**
     * Empty until the first report; getRequestId then fills it, and every later report reuses that
     * id.
     */
    private var adReportId: String = ""
    private var adId: String? = null
    private var adCpm: String? = null
    private var revenue: String? = null
    private var adFormat: String? = null


    //初始化自渲染广告，创建ATNative对象，添加网络加载广告监听器
    fun initRecycleNativeAd(activity: Activity, width: Int, height: Int, adId: String) {
        this.adId = adId
        // Only the first call builds the ATNative, using that call's activity and adId; later
        // calls reuse it but still overwrite this.adId, which the reports use.
        if (mATNative == null) {
            mATNative = ATNative(activity, adId, object : ATNativeNetworkListener {
                override fun onNativeAdLoaded() {
                    LogUtils.iApi(TAG, "ad load success")
                    reportAdInfo(AdReportKey.AD_REQUEST_SUCCESS)
                }

                override fun onNativeAdLoadFail(error: AdError?) {
                    LogUtils.iApi(TAG, "ad load fail")
                    // The error code is converted to an Int, or becomes 0 when the error or its
                    // code is null.
                    reportAdInfo(AdReportKey.AD_PLAY_ERROR, error?.code?.toInt() ?: 0, error)
                }
            })
        }
        // The extras are set on every call before makeAdRequest, so each request uses that call's
        // width and height.
        val localMap: MutableMap<String, Any?> = HashMap()

        localMap["key_width"] = width
        localMap["key_height"] = height
        //GDT通过该字段来设置模板高度
        localMap["gdtad_height"] = ViewGroup.LayoutParams.WRAP_CONTENT

        mATNative?.setLocalExtra(localMap)
        mATNative?.makeAdRequest()
        reportAdInfo(AdReportKey.AD_REQUEST)
        LogUtils.iApi(TAG, "ad startLoad")
    }

    //展示自渲染广告
    fun showAd(nativeAd: NativeAd, viewGroup: ViewGroup, position: Int, callback: OnRecycleNativeCallback) {
        nativeAd.setNativeEventListener(object : ATNativeEventListener {
            override fun onAdImpressed(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                LogUtils.iApi(TAG, "ad onAdImpressed--------\n$atAdInfo")
                // ATAdInfo is stored before AD_SHOW so the impression report carries ecpm,
                // placement, firm and revenue. Later click reports (7) reuse these stored values.
                getATAdInfo(atAdInfo)
                reportAdInfo(AdReportKey.AD_SHOW)
            }

            override fun onAdClicked(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                LogUtils.iApi(TAG, "ad onAdClicked--------\n$atAdInfo")
                reportAdInfo(AdReportKey.AD_CLICK)
            }

            override fun onAdVideoStart(view: ATNativeAdView) {
                LogUtils.iApi(TAG, "ad onAdVideoStart--------")
            }

            override fun onAdVideoEnd(view: ATNativeAdView) {
                LogUtils.iApi(TAG, "ad onAdVideoEnd--------")
            }

            override fun onAdVideoProgress(view: ATNativeAdView, progress: Int) {
                LogUtils.iApi(TAG, "ad onAdVideoProgress--------:$progress")
            }
        })

        nativeAd.setDislikeCallbackListener(object : ATNativeDislikeListener() {
            override fun onAdCloseButtonClick(view: ATNativeAdView, atAdInfo: ATAdInfo) {
                // Passes the item position back to the caller; closing the ad sends no report.
                callback.dislike(position)
                LogUtils.iApi(TAG, "ad dislike")
            }
        })
        // Any exception while building, rendering or preparing the view is caught and printed, so
        // showAd never rethrows.
        try {
            // Clears any earlier ad, so the container holds only the new ATNativeAdView.
            viewGroup.removeAllViews()
            // The ad view is created from the top activity rather than from viewGroup's context.
            val adView = ATNativeAdView(ActivityUtils.getTopActivity())
            viewGroup.addView(
                adView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                })
            // Express ads are rendered by the network into adView. Otherwise only AD_SHOW_ERROR is
            // reported. prepare and onResume run in both cases.
            if (nativeAd.isNativeExpress) {
                LogUtils.iApi(TAG, "ad renderAdContainer")
                nativeAd.renderAdContainer(adView, null)
            } else {
                reportAdInfo(AdReportKey.AD_SHOW_ERROR)
            }
            nativeAd.prepare(adView, null)
            nativeAd.onResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //返回NativeAd对象
    fun getNativeAd(): NativeAd? {
        // Returns the ad the ATNative has ready, or null if init has not run.
        return mATNative?.getNativeAd()
    }

    // 请求一条广告
    fun makeAdRequest() {
        LogUtils.iApi(TAG, "ad makeAdRequest")
        // Does nothing if init has not run, but AD_REQUEST is still reported.
        mATNative?.makeAdRequest()
        reportAdInfo(AdReportKey.AD_REQUEST)

    }

    private fun reportAdInfo(status: Int) {
        // Reports that are not failures use error code -1 and no error object.
        reportAdInfo(status, -1, null)
    }

    private fun reportAdInfo(
        status: Int,
        errorCode: Int,
        error: Any?
    ) {
        // The name comes from netWorkPlacementId, like config.adCodeId.
        val adCodeName = AdNameEnum.getName(netWorkPlacementId)
        val config = AdReportConfig()
        config.adsenseId = adId
        config.adsenseName = AdNameEnum.getName(adId)
        config.status = status
        config.adCodeId = netWorkPlacementId
        config.adCodeName = adCodeName
        config.type = adType
        config.adReportId = getRequestId()
        config.reason = errorCode
        config.revenue = revenue
        config.ecpm = adCpm
        config.error = error
        config.adFormat = adFormat
        AdReportUtil.reportLoad(config)
    }

    fun getATAdInfo(atAdInfo: ATAdInfo?) {
        atAdInfo?.let {
            // The ecpm is multiplied by 100 and stored as text, so an ecpm of 1.5 becomes "150.0".
            adCpm = (atAdInfo.ecpm * 100).toString()
            netWorkPlacementId = atAdInfo.networkPlacementId
            adType = atAdInfo.networkFirmId.toString()
            revenue = atAdInfo.publisherRevenue.toString()
            adFormat = atAdInfo.topOnAdFormat
        }
    }

    private fun getRequestId(): String {
        // Created on first use from a random UUID with its four hyphens removed, which leaves 32
        // hex characters; later calls return the same value.
        if (StringUtils.isEmpty(adReportId)) {
            adReportId = UUID.randomUUID().toString().replace("-", "")
        }
        return adReportId
    }

    /**
     * The caller of showAd implements this to learn which position's ad was closed.
     */
    interface OnRecycleNativeCallback {
        fun dislike(position: Int)
    }
}
