package com.selrinia.aprilIdiom.dto

/**
 * Cash out request, in the order IdiomCommonApi.withdraw passes it.
 */
class WithDrawReq(
    val adCodeId: String?,
    val boxId: String?,
    val serveType: Int,
    val serveValue: String?,
    val userId: String?,
    val rid: String?,
    val isBindWxWithdraw: Boolean
)
