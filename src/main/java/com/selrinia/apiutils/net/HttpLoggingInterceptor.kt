/*
 * Logs each HTTP exchange around chain.proceed at the chosen detail. BASIC gives the request and
 * status lines, HEADERS adds the headers, and BODY adds both bodies. Every line goes to the
 * logger, whose onResponseDecrypt decides how the response text is printed.
 */
package com.selrinia.apiutils.net

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.util.concurrent.TimeUnit

/**
 * 网络日志拦截器：按 [level] 打印请求行、头和返回体；返回体先经 [Logger.onResponseDecrypt]
 * 处理再打印，用 peekBody 读取，所以调用方仍能读到完整的返回体。
 */
class HttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    interface Logger {
        fun log(message: String?)

        /** 返回体打印前的处理（例如解密），返回要打印的文本 */
        fun onResponseDecrypt(origin: String?): String
    }

    /**
     * Volatile so a change made on another thread is seen by the next request.
     */
    @Volatile
    var level: Level = Level.NONE

    override fun intercept(chain: Interceptor.Chain): Response {
        // Read once so a level change during this call cannot mix detail levels within one
        // exchange.
        val level = this.level
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        val logHeaders = level == Level.HEADERS || level == Level.BODY
        val logBody = level == Level.BODY

        val requestBody = request.body()
        // contentLength can be -1 when the body's size is unknown.
        logger.log("--> ${request.method()} ${request.url()}" +
                (if (requestBody != null) " (${requestBody.contentLength()}-byte body)" else ""))
        if (logHeaders) {
            val headers = request.headers()
            for (i in 0 until headers.size()) {
                logger.log("${headers.name(i)}: ${headers.value(i)}")
            }
        }
        if (logBody && requestBody != null) {
            val buffer = Buffer()
            // The body is written into a separate buffer and decoded as UTF-8; the request is
            // still sent unchanged.
            requestBody.writeTo(buffer)
            logger.log(buffer.readUtf8())
        }
        logger.log("--> END ${request.method()}")

        // The timing covers only proceed, that is, the rest of the chain and the network.
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        logger.log("<-- ${response.code()} ${response.message()} ${response.request().url()} (${tookMs}ms)")
        if (logHeaders) {
            val headers = response.headers()
            for (i in 0 until headers.size()) {
                logger.log("${headers.name(i)}: ${headers.value(i)}")
            }
        }
        if (logBody && response.body() != null) {
            // The whole response body is copied into memory here, however large it is.
            val text = response.peekBody(Long.MAX_VALUE).string()
            logger.log(logger.onResponseDecrypt(text))
        }
        logger.log("<-- END HTTP")
        return response
    }
}
