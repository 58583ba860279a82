/*
 * Persists a device ID string in a file under the shared Documents directory and mirrors it in the
 * in-memory deviceId. saveDeviceId writes the given value when the file is missing and otherwise
 * loads the stored one. getDeviceId returns the cached value, or starts a synchronous or
 * background load and returns null. Callers therefore read deviceId again after a load.
 */
package com.selrinia.check.Manager

import android.Manifest
import android.os.Environment
import android.text.TextUtils
import com.selrinia.apiutils.util.FileIOUtils
import com.selrinia.apiutils.util.LogUtils
import com.selrinia.apiutils.util.PermissionUtils
import com.selrinia.apiutils.util.ThreadUtils
import java.io.File
import java.nio.charset.Charset

/**
 * 将 deviceId 保存在公共 Documents 目录下的文件中，并从中读取。
 */
object DeviceIdCheck {
    private const val TAG = "DeviceIdCheck"
    /**
     * Set before the path is checked, so once write permission is granted saveDeviceId acts at
     * most once per process, even if the path is null or the write fails.
     */
    private var isSave = false
    /**
     * An empty value means nothing has been loaded or saved yet.
     */
    var deviceId = ""

    /**
     * 文件不存在时异步写入 deviceId，否则从文件读取。
     */
    fun saveDeviceId(string: String) {
        // Without write permission the call does nothing and isSave stays false, so a later call
        // can try again.
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !isSave) {
            isSave = true
            val filePath = getFilePath()
            LogUtils.iTag(TAG, "准备：$string , 路径：$filePath")
            if (filePath != null) {
                val file = File(filePath)
                if (!file.exists()) {
                    // Cached before the background write, so getDeviceId returns the new value at
                    // once.
                    deviceId = string
                    ThreadUtils.executeByIo(object : ThreadUtils.Task<String>() {
                        override fun doInBackground(): String? {
                            val bytes = string.toByteArray()
                            FileIOUtils.writeFileFromBytesByStream(
                                file,
                                bytes
                            )
                            LogUtils.iTag(TAG, "保存数据：${file.length()}")
                            return string
                        }
                    })
                } else {
                    // The stored file takes precedence; the string passed in is discarded and the
                    // file's content is loaded synchronously.
                    getDeviceId(true)
                    LogUtils.iTag(TAG, "保存数据:从缓存中获取 $deviceId")
                }
            }
        }
    }

    /**
     * isSync 为 true 时在当前线程读取，否则在 IO 线程读取；未缓存时返回 null。
     */
    fun getDeviceId(isSync: Boolean): String? {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId
        }
        if (Environment.isExternalStorageEmulated()) {

            if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // The synchronous path fills deviceId on the caller's thread but still returns
                // null, so a second call is what returns the value.
                if (isSync) {
                    syncDeviceId()
                    return null
                }
                // The task's return value is not used here; the result is visible only through
                // deviceId.
                ThreadUtils.executeByIo(object : ThreadUtils.Task<String?>() {

                    override fun doInBackground(): String? {
                        if (!TextUtils.isEmpty(deviceId)) return deviceId
                        syncDeviceId()
                        return ""
                    }
                })
            }
        }
        return null
    }

    /**
     * A missing, empty or unreadable file leaves deviceId unchanged, and any exception is
     * swallowed.
     */
    private fun syncDeviceId() {
        try {
            if (getFilePath() != null) {
                val file = File(getFilePath()!!)
                if (!file.exists()) {
                    LogUtils.iTag(TAG, "获取数据:未存储")
                    return
                }
                val bytes = FileIOUtils.readFile2BytesByStream(file)
                if (bytes == null || bytes.isEmpty()) {
                    return
                } else {
                    deviceId = String(bytes, Charset.defaultCharset())
                    LogUtils.iTag(TAG, "获取数据:$deviceId")
                }
            }
        } catch (e: Exception) {
            // 读取失败时忽略
        }
    }

    /**
     * Returns null when external storage is not mounted or the Documents directory is unavailable;
     * otherwise returns a fixed file name inside Documents.
     */
    private fun getFilePath(): String? {
        val sdcardStateFlag = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (sdcardStateFlag) {
            val envPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            if (envPath != null) {
                return envPath.absolutePath + "/taobao.text"
            }
        }
        return null
    }
}
