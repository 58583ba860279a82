package com.selrinia.aprilIdiom.dto

/**
 * Exchange form sent to redeemReward, in the order IdiomCommonApi.redeemReward passes it.
 */
class RedRewardReq(
    val requestId: String?,
    val taskId: Int?,
    val userId: String?,
    val address: String?,
    val email: String?,
    val mobile: String?,
    val name: String?
)
