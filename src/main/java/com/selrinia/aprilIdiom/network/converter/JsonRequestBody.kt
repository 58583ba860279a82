/*
 * An OkHttp body that turns the map into JSON with the shared request Gson once and reuses those
 * bytes for length and writing.
 */
package com.selrinia.aprilIdiom.network.converter

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

class JsonRequestBody(val model: Map<String, Any?>) : RequestBody() {
    /**
     * The bytes are UTF-8, the default for toByteArray, matching the declared charset.
     */
    private val content: ByteArray by lazy { getRequestConvertGson().toJson(model)?.toByteArray() ?: ByteArray(0) }

    override fun contentType(): MediaType? = jsonMediaType

    override fun contentLength(): Long = content.size.toLong()

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        sink.write(content, 0, content.size)
    }
}
