/*
 * Connects the data-reporter library to this app's API. initDataReporter installs an uploader that
 * sends each batch to the ad or the general report endpoint and tells the library, by key, whether
 * the upload worked. The other functions hand events to the library, tagged with the stored user
 * id, or push ad data directly.
 */
package com.selrinia.aprilIdiom.network.logReport

import android.content.Context

import com.selrinia.aprilIdiom.dto.BaseDTO
import com.selrinia.aprilIdiom.dto.ElementAdData
import com.selrinia.aprilIdiom.dto.ReqDataReport
import com.selrinia.aprilIdiom.network.HttpCallback
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi
import com.selrinia.aprilIdiom.util.PreferenceUtils
import com.selrinia.datareporter.bean.ElementData
import com.selrinia.datareporter.business.AppReportUtils

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

fun initDataReporter(context: Context) {
    AppReportUtils.init(context) { data, key, isAd, callback ->
        val httpCallback = object : HttpCallback<BaseDTO>() {
            override fun onRequestSuccess(t: BaseDTO) {}
            // Only an HTTP success whose body has code 200 reports true; another code or an empty
            // body reports false and returns, and an exception reports false after the catch.
            override fun onResponse(call: Call<BaseDTO>, response: Response<BaseDTO>) {
                try {
                    if (response.isSuccessful) {
                        callback.upLoad(response.body()?.code == 200, key)
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                callback.upLoad(false, key)
            }

            override fun onFailure(call: Call<BaseDTO>, t: Throwable) {
                // A network or conversion failure also reports false for the same key.
                callback.upLoad(false, key)
            }
        }
        // isAd picks the endpoint; both wrap the same data in ReqDataReport.
        if (isAd) {
            IdiomCommonApi.reportAdInfo(ReqDataReport(data), httpCallback)
        } else {
            IdiomCommonApi.reportDataInfo(ReqDataReport(data), httpCallback)
        }
    }
}

/**
 * Like reporterData, this reads the user id at call time; only the parameter types differ.
 */
fun reportLoad(origin: String?, extra: JSONObject?) {
    AppReportUtils.push(ElementData(PreferenceUtils.getUserId(), origin, extra))
}

/**
 * Ad elements go through pushAtOnce, unlike the other events, which use push.
 */
fun reporterAdData(element: ElementAdData) {
    AppReportUtils.pushAtOnce(element)
}

/**
 * extra defaults to null when the caller passes only a name.
 */
fun reporterData(elementName: String, extra: Any? = null) {
    AppReportUtils.push(ElementData(PreferenceUtils.getUserId(), elementName,extra))
}
