package com.selrinia.datareporter.business

/**
 * Told once per upload whether the batch with this key reached the server.
 */
interface UploadCallback {
    fun upLoad(success: Boolean, key: String)
}
