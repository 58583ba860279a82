package com.selrinia.aprilIdiom.dto

/**
 * WeChat profile plus invite ids sent to the login endpoint, in the order IdiomCommonApi.login
 * passes them.
 */
class LoginReq(
    val unionId: String?,
    val userName: String?,
    val avatar: String?,
    val openId: String?,
    val inviteId: String?,
    val testInviteId: String?,
    val boxId: String?
)
