package com.selrinia.api.listener

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

/**
 * 微信分享结果
 */
interface OnWeChatShareListener {
    /**
     * 微信分享开始
     */
    fun onWeChatShareStart()

    /**
     * 微信分享成功
     */
    fun onWeChatShareSuccess(resp: SendMessageToWX.Resp)

    /**
     * 微信分享失败
     */
    fun onWeChatShareSentFailed(resp: SendMessageToWX.Resp)

    /**
     * 微信分享取消
     */
    fun onWeChatShareCancel(resp: SendMessageToWX.Resp)

    /**
     * 微信分享拒绝授权
     */
    fun onWeChatShareAuthDenied(resp: SendMessageToWX.Resp)

    /**
     * 微信分享失败回调
     */
    fun onWeChatShareError(resp: SendMessageToWX.Resp)

    /**
     * 未安装微信
     */
    fun onNotInstall()
}
