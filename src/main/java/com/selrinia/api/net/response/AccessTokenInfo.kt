/*
 * Plain holder that Gson fills by field name; WeChatClient treats a non-zero errcode or an empty
 * access_token as a failed login.
 */
package com.selrinia.api.net.response

/**
 * 微信 sns/oauth2/access_token 的返回，字段名与微信接口一致；出错时只有 errcode 与 errmsg。
 */
class AccessTokenInfo {
    var access_token: String? = null
    var expires_in: Int? = null
    var refresh_token: String? = null
    var openid: String? = null
    var scope: String? = null
    var unionid: String? = null
    var errcode: Int? = null
    var errmsg: String? = null
}
