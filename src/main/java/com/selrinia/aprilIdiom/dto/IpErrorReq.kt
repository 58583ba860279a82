package com.selrinia.aprilIdiom.dto

/**
 * Sent when the device's ip is not among the ad ips the server allowed (JudgeRewardAdShowInfo.adIps)
 * for the reward ad request rid on ad code adCodeId.
 */
class IpErrorReq(
    val userId: String?,
    val rid: String?,
    val adCodeId: String?,
    val ip: String?,
    val adIps: List<String>?
)
