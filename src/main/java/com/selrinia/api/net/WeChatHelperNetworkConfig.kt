/*
 * Holds the default WeChat API base URL and the write, read and connect timeouts, which are
 * applied in seconds.
 */
package com.selrinia.api.net

/**
 * 网络请求配置
 */
object WeChatHelperNetworkConfig {
    const val WECHAT_API_HOST = "https://api.weixin.qq.com/"
    /**
     * 超时时间-写入
     */
    const val TIME_OUT_WRITE = 15L
    /**
     * 超时时间-读取
     */
    const val TIME_OUT_READ = 15L
    /**
     * 超时时间-连接
     */
    const val TIME_OUT_CONNECT = 15L
}
