@file:JvmName("ContextExt")

package com.selrinia.check.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.provider.Settings
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.zip.CRC32

/**
 * Enabled accessibility services as Settings.Secure lists them (colon-separated), "" when none.
 */
fun Context.getAccessibilityService(): String {
    return try {
        Settings.Secure.getString(contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            .orEmpty()
    } catch (e: Exception) {
        ""
    }
}

/**
 * True when any of the packages is installed.
 */
fun Context.isAnyInstalled(packages: Array<String>): Boolean {
    return packages.any {
        try {
            packageManager.getPackageInfo(it, 0)
            true
        } catch (e: Exception) {
            false
        }
    }
}

/**
 * hashCode of the first signing certificate; falls back to a hash of the APK bytes when the
 * package has no signature. "" when neither can be read.
 */
fun Context.getPackageHash(): String {
    signingCertificate()?.let { return it.hashCode().toString() }
    val file = apkFile() ?: return ""
    return try {
        var hash = 1
        readChunks(file) { buf, len -> for (i in 0 until len) hash = 31 * hash + buf[i] }
        hash.toString()
    } catch (e: Exception) {
        ""
    }
}

/**
 * SHA-256 of the installed APK as lowercase hex, "" if it cannot be read.
 */
fun Context.getPackageSHA(): String {
    val file = apkFile() ?: return ""
    return try {
        val digest = MessageDigest.getInstance("SHA-256")
        readChunks(file) { buf, len -> digest.update(buf, 0, len) }
        digest.digest().joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        ""
    }
}

/**
 * CRC32 of the installed APK, 0 if it cannot be read.
 */
fun Context.getPackageCrc32(): Long {
    val file = apkFile() ?: return 0L
    return try {
        val crc = CRC32()
        readChunks(file) { buf, len -> crc.update(buf, 0, len) }
        crc.value
    } catch (e: Exception) {
        0L
    }
}

private fun Context.apkFile(): File? {
    val path = applicationInfo?.sourceDir ?: return null
    val file = File(path)
    return if (file.isFile && file.canRead()) file else null
}

@Suppress("DEPRECATION")
private fun Context.signingCertificate(): Signature? {
    return try {
        val pm = packageManager
        val signatures: Array<Signature>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners
        } else {
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        }
        signatures?.firstOrNull()
    } catch (e: Exception) {
        null
    }
}

private inline fun readChunks(file: File, block: (ByteArray, Int) -> Unit) {
    FileInputStream(file).use { input ->
        val buf = ByteArray(8192)
        while (true) {
            val len = input.read(buf)
            if (len < 0) break
            block(buf, len)
        }
    }
}
