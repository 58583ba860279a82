package com.selrinia.api.listener

interface IPaymentParams {
    /**
     * app ID
     *
     * @return app id
     */
    fun onAppId() : String

    /**
     * partner ID
     *
     * @return partner id
     */
    fun onPartnerId() : String
    /**
     * prepay ID
     *
     * @return prepay id
     */
    fun onPrepayId() : String

    /**
     * nonce string
     *
     * @return nonce string
     */
    fun onNonceStr() : String

    /**
     * timestamp
     *
     * @return timestamp
     */
    fun onTimeStamp() : String

    /**
     * package value
     *
     * @return package value
     */
    fun onPackageValue() : String

    /**
     * sign
     *
     * @return sign
     */
    fun onSign() : String
}
