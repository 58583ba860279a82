package com.selrinia.aprilIdiom.manager

import com.selrinia.aprilIdiom.ad.group.MajorUtil
import com.selrinia.aprilIdiom.dto.BaseDTO
import com.selrinia.aprilIdiom.dto.HomeConfigHttpData
import com.selrinia.aprilIdiom.network.HttpCallback
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi
import com.selrinia.aprilIdiom.util.PreferenceUtils

/**
 * Fetches the signed-in user's home config and applies the ad group it names, as the splash does
 * with the audit config. The callback, when given, runs once the request has ended either way.
 */
object HomeConfigManager {

    fun initHomeConfig(callback: (() -> Unit)?) {
        IdiomCommonApi.getHomeConfig(PreferenceUtils.getUserId(), object : HttpCallback<HomeConfigHttpData>() {
            override fun onRequestSuccess(result: HomeConfigHttpData?) {
                val groupId = result?.data?.groupId
                // A missing or negative group leaves the ad group selection unchanged.
                if (groupId != null && groupId >= 0) {
                    MajorUtil.selectAdGroup(groupId, "b1fbr3n2orimno")
                }
                callback?.invoke()
            }

            override fun onRequestError(result: BaseDTO?) {
                super.onRequestError(result)
                callback?.invoke()
            }

            override fun onNetworkFailure(exception: Exception?) {
                super.onNetworkFailure(exception)
                callback?.invoke()
            }
        })
    }
}
