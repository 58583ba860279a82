/*
 * Ad request parameters: task, request and ad-code ids, box, user, ad type and location.
 */
package com.selrinia.aprilIdiom.dto

class GetAdReq(
    var taskId: Int?, //任务id
    var requestId: String?,   //请求广告id
    var adCodeId: String?, //广告位id
    var boxId: String?,
    var userId: String?,
    var adType: Int?, //广告类型
    val locationInfo: AMapInfo?
)
