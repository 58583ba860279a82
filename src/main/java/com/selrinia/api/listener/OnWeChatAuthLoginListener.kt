/*
 * Lets a caller receive the result of WeChat authorized login. A subclass implements only the
 * success callback and onWeChatError. Each failure-style helper sends a fixed state code to
 * onWeChatError: cancel 0, denied 1, error 2, not installed -1. onWeChatAuthLoginStart does
 * nothing unless it is overridden.
 */
package com.selrinia.api.listener

import com.selrinia.api.net.response.AccessTokenInfo
import com.selrinia.api.net.response.WeChatUserInfo

/**
 * 微信授权登录以及获取用户信息的抽象类
 */
abstract class OnWeChatAuthLoginListener {

    /**
     * 微信授权成功后的回调
     *
     * @param accessTokenInfo 用户的AccessToken信息
     * @param weChatUserInfo 微信用户信息
     */
    abstract fun onWeChatAuthLoginSuccess(accessTokenInfo: AccessTokenInfo, weChatUserInfo: WeChatUserInfo)

    /**
     * 微信授权失败
     *
     * @param state 失败的状态
     */
    abstract fun onWeChatError(state: Int)

    /**
     * 微信授权取消
     */
    fun onWeChatAuthLoginCancel() {
        onWeChatError(0)
    }

    /**
     * 授权勾选拒绝
     */
    fun onWeChatAuthLoginAuthDenied() {
        onWeChatError(1)
    }

    /**
     * 发生错误
     */
    fun onWeChatAuthLoginError(errorCode: Int?, errorMessage: String?) {
        // Both errorCode and errorMessage are dropped, so the subclass receives only state 2.
        onWeChatError(2)
    }

    /**
     * 未安装微信
     */
    fun onNotInstall() {
        onWeChatError(-1)
    }

    /**
     * 微信授权开始
     */
    fun onWeChatAuthLoginStart() {

    }
}
