package com.selrinia.api.net

import com.selrinia.api.net.response.AccessTokenInfo
import com.selrinia.api.net.response.WeChatUserInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 微信请求网络方法
 */
interface WeChatRetrofitMethods {
    /**
     * 获取token
     */
    @GET("sns/oauth2/access_token")
    fun getAccessToken(@QueryMap param: HashMap<String, String>): Observable<AccessTokenInfo>

    /**
     * 获取用户信息
     */
    @GET("sns/userinfo")
    fun getWeChatUserInfo(@QueryMap param: HashMap<String, String>): Observable<WeChatUserInfo>
}
