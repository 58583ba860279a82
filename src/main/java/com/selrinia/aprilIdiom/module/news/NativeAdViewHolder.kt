/*
 * Binds one ad slot in a recycler list. If the item has no native ad, it takes one from the
 * manager, and it starts a new request when none is left. A row without an ad is collapsed to zero
 * size. A row with an ad gets its size back and, unless a stored preference turns it off, the ad
 * is rendered into the container. The return value tells the caller whether this call attached a
 * fresh ad to the item.
 */
package com.selrinia.aprilIdiom.module.news

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.selrinia.apiutils.util.LogUtils
import com.selrinia.aprilIdiom.R
import com.selrinia.aprilIdiom.ad.group.RecycleNativeAdManager
import com.selrinia.aprilIdiom.dto.PushAdDetailInfo
import com.selrinia.aprilIdiom.util.PreferencesUtils

class NativeAdViewHolder(itemView: View,
                         val recycleNativeAdManager: RecycleNativeAdManager,
                         val onDislikeCallback: RecycleNativeAdManager.OnRecycleNativeCallback) : RecyclerView.ViewHolder(itemView) {
    private val TAG = "NativeAdViewHolder"

    // 原生广告容器
    private val mLlNativeAdContainer: FrameLayout = itemView.findViewById(R.id.ll_native_ad_container)
    
    /**
     * Set on every bind, so it always holds the item this holder last showed.
     */
    var data : PushAdDetailInfo? = null

    fun loadNativeAdToList(data: PushAdDetailInfo, position: Int) :Boolean{
        this.data = data
        var reInject=false
        if (data.nativeAd == null) {  // need request ad
            data.nativeAd = recycleNativeAdManager.getNativeAd()
            // True only when this call handed out a new ad; an item that already carried one
            // returns false.
            reInject = data.nativeAd != null
        }

        if (data.nativeAd == null) {
            // This bind still hides the row; the request only lets a later bind find an ad.
            recycleNativeAdManager.makeAdRequest()  // 提前做一下广告请求
        }
        LogUtils.iApi(TAG, "ad in data:${data.nativeAd != null}")

        // 没有广告时隐藏条目
        if (data.nativeAd == null) {
            // The cast throws unless the item view's params are RecyclerView.LayoutParams.
            val param: RecyclerView.LayoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            itemView.visibility = View.GONE
            // GONE plus zero size leaves no gap; holders are reused, so the else branch must undo
            // all three.
            param.height = 0
            param.width = 0
            itemView.layoutParams = param
        } else {  // 重新设置广告高度为包裹内容
            itemView.visibility = View.VISIBLE
            // Assigning the mutated params back makes the view apply the new size.
            itemView.layoutParams = itemView.layoutParams.also {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
            }

            // The key defaults to true, so the ad is shown unless it was stored as false.
            if(PreferencesUtils.getBoolean("showAnotherAd",true)){
                recycleNativeAdManager.showAd(data.nativeAd!!, mLlNativeAdContainer, position, onDislikeCallback)
            }
        }
        return reInject
    }
}
