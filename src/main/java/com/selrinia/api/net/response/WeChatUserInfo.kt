/*
 * Plain holder that Gson fills by field name; WeChatClient turns a non-zero errcode into an error
 * and otherwise hands it, with the token, to the login listener.
 */
package com.selrinia.api.net.response

/**
 * 微信 sns/userinfo 的返回，字段名与微信接口一致；出错时只有 errcode 与 errmsg。
 */
class WeChatUserInfo {
    var openid: String? = null
    var nickname: String? = null
    var sex: Int? = null
    var province: String? = null
    var city: String? = null
    var country: String? = null
    var headimgurl: String? = null
    var privilege: List<String>? = null
    var unionid: String? = null
    var errcode: Int? = null
    var errmsg: String? = null
}
