/*
 * Holds a WeChat app ID and secret, readable as properties or through two getters.
 */
package com.selrinia.api.dto

class WeChatParams {
    constructor(appId: String, appSecret: String) {
        this.appId = appId
        this.appSecret = appSecret
    }
    fun getWeChatAppId() = appId
    fun getWeChatSecret() = appSecret
    var appId: String = ""
    var appSecret: String = ""

}
