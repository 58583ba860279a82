package com.selrinia.encrypt

import java.util.Properties

/**
 * The protocol's salt and keys, read once from api-keys.properties beside this class.
 */
object EncryptManager {
    private val keys: Properties by lazy {
        Properties().apply { EncryptManager::class.java.getResourceAsStream("api-keys.properties")?.use { load(it) } }
    }

    /** Salt of the MD5 request sign. */
    fun getBodySign(): String = keys.getProperty("bodySign", "")

    /** Private key that encrypts requests. */
    fun getRequestSign(): String = keys.getProperty("privateKey", "")

    /** Public key that decrypts responses. */
    fun getResponseSign(): String = keys.getProperty("publicKey", "")
}
