package com.selrinia.api.listener

/**
 * 微信支付结果
 */
interface OnWeChatPaymentListener {
    /**
     * 微信支付开始
     */
    fun onWeChatPaymentStart()

    /**
     * 微信支付成功
     */
    fun onWeChatPaymentSuccess()

    /**
     * 微信支付失败
     */
    fun onWeChatPaymentError(errorCode: Int?, errorMessage: String?)

    /**
     * 微信支付取消
     */
    fun onWeChatPaymentCancel()

    /**
     * 微信支付拒绝授权
     */
    fun onWeChatPaymentAuthDenied()

    /**
     * 未安装微信
     */
    fun onNotInstall()
}
