/*
 * Builds one Retrofit client on first use and shares it for calls to WeChat's OAuth access-token
 * and user-info endpoints. Each public call packs its arguments into a query map and runs the HTTP
 * request on the RxJava IO scheduler. The parsed response is delivered on the Android main thread.
 * Nothing is sent until the returned Observable is subscribed. Logged request and response text
 * has secret and token values masked.
 */
package com.selrinia.api.net

import com.selrinia.api.net.converter.CustomGsonConverterFactory
import com.selrinia.api.net.response.AccessTokenInfo
import com.selrinia.api.net.response.WeChatUserInfo
import com.selrinia.apiutils.net.HttpLoggingInterceptor
import com.selrinia.apiutils.util.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * 微信API调用管理器
 */
object WeChatHelperRetrofitManager {

    /**
     * Volatile, so a thread that passes the unlocked check in getRetrofitInstance sees a fully
     * built instance.
     */
    @Volatile
    private var instance: Retrofit? = null

    /**
     * 创建retrofit实例
     */
    @JvmStatic
    fun getRetrofitInstance(): Retrofit {
            // Double-checked locking: the outer check skips the lock once the client exists. The
            // inner check stops two threads that both saw null from building two clients.
            if (null == instance)
                synchronized(this) {
                    if (null == instance)
                        instance = createRetrofit()
                }

        // Cannot be null here, because createRetrofit returns a non-null value and nothing in this
        // object clears instance.
        return instance!!
    }

    /**
     * 配置retrofit
     */
    private fun createRetrofit(): Retrofit {
        // 配置okhttp
        val builder = OkHttpClient.Builder()

        // 设置log拦截器
        val logInterceptor = HttpLoggingInterceptor(object :
            HttpLoggingInterceptor.Logger {
            override fun onResponseDecrypt(origin: String?): String {
                // Passes text through unchanged and turns null into an empty string.
                return origin ?: ""
            }

            // For example, "secret=abc&code=x" is logged as "secret=***&code=x". A JSON field such
            // as "access_token":"t1" keeps its key and quote, and only the value becomes ***.
            override fun log(message: String?) {
                // 日志中隐去密钥与令牌
                LogUtils.iTag("okhttp", message?.replace(
                    Regex("((?:secret|access_token|refresh_token)\"?\\s*[=:]\\s*\"?)[^&\"\\s]+"), "$1***"))
            }

        })
        // BODY level sends full request and response text through log, where the masking is
        // applied.
        logInterceptor.level = HttpLoggingInterceptor.Level.BODY
        builder.addInterceptor(logInterceptor)
        // 出错后默认重连
        builder.retryOnConnectionFailure(true)
        // 设置连接 超时时间
        builder.connectTimeout(WeChatHelperNetworkConfig.TIME_OUT_CONNECT, TimeUnit.SECONDS)
        // 设置写入 超时时间
        builder.writeTimeout(WeChatHelperNetworkConfig.TIME_OUT_WRITE, TimeUnit.SECONDS)
        // 设置读取 超时时间
        builder.readTimeout(WeChatHelperNetworkConfig.TIME_OUT_READ, TimeUnit.SECONDS)

        // The base URL can be replaced with the wechat.api.host system property. Otherwise it
        // falls back to WECHAT_API_HOST.
        val retrofitBuilder = Retrofit.Builder()

        // baseurl
        retrofitBuilder.baseUrl(System.getProperty("wechat.api.host", WeChatHelperNetworkConfig.WECHAT_API_HOST))

        retrofitBuilder.client(builder.build())
        // 添加Retrofit到RxJava的转换器
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        // 添加Gson转换器
        retrofitBuilder.addConverterFactory(CustomGsonConverterFactory.create())

        return retrofitBuilder.build()

    }

    /**
     * 微信接口-获取token
     */
    fun getAccessToken(appId: String?, secret: String?, code: String?): Observable<AccessTokenInfo> {
        // A null argument becomes an empty string, so the request is still sent with an empty
        // query value.
        val paramsMap = HashMap<String, String>()
        paramsMap["appid"] = appId ?: ""
        paramsMap["secret"] = secret ?: ""
        paramsMap["code"] = code ?: ""
        // A fixed grant type asks WeChat to exchange the login code for a token.
        paramsMap["grant_type"] = "authorization_code"

        // subscribeOn moves the emission and the network call onto an IO thread. observeOn then
        // returns the result or error to the main thread.
        return Observable.just(paramsMap)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // A new service proxy is created from the shared Retrofit client on each request.
                getRetrofitInstance().create(WeChatRetrofitMethods::class.java).getAccessToken(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 微信接口-获取用户信息
     */
    fun getWeChatUserInfo(accessToken: String?, openId: String?): Observable<WeChatUserInfo> {
        // Null values become empty strings here as well.
        val paramsMap = HashMap<String, String>()
        paramsMap["access_token"] = accessToken ?: ""
        paramsMap["openid"] = openId ?: ""

        return Observable.just(paramsMap)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Same threading as getAccessToken: the request runs on IO and results arrive on
                // the main thread.
                getRetrofitInstance().create(WeChatRetrofitMethods::class.java).getWeChatUserInfo(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
