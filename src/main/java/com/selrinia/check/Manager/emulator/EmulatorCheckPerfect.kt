/*
 * Looks for signs of an emulator in Build fields, in system properties read through ReflectUtils,
 * in /proc/cpuinfo and in qemu pipe device files. Each public check stands alone and returns true
 * on its first match. getDeviceInfo gathers the raw values those checks inspect into one
 * JSONObject. Unreadable files and properties that are missing or equal to Constants.UNKNOWN count
 * as empty, so they never produce a match.
 */
package com.selrinia.check.Manager.emulator

import android.os.Build
import com.selrinia.check.utils.Constants
import com.selrinia.check.utils.ReflectUtils
import org.json.JSONObject
import java.io.File

/**
 * 模拟器检测：Build 字段、系统属性、cpuinfo 与 qemu 管道文件
 */
object EmulatorCheckPerfect {

    /**
     * Compared as substrings of the lowercased value, so "Ranchu64" matches through "ranchu".
     */
    private val EMULATOR_WORDS = arrayOf(
        "generic", "emulator", "sdk_gphone", "google_sdk", "goldfish", "ranchu", "vbox",
        "genymotion", "nox", "ttvm", "andy", "droid4x"
    )

    private val PIPES = arrayOf("/dev/socket/qemud", "/dev/qemu_pipe", "/dev/goldfish_pipe")

    private fun hasEmulatorWord(value: String?): Boolean {
        if (value.isNullOrEmpty()) return false
        val lower = value.lowercase()
        return EMULATOR_WORDS.any { lower.contains(it) }
    }

    /**
     * Turns both a null result and Constants.UNKNOWN into "", so callers only need an emptiness
     * test. checkSystemProperty relies on this for the qemud entries.
     */
    private fun property(name: String): String {
        val value = ReflectUtils.getProperty(name) ?: return ""
        return if (value == Constants.UNKNOWN) "" else value
    }

    /**
     * True when any Build field carries a known emulator name.
     */
    fun buildCheck(): Boolean {
        // Each field is read through orEmpty, so a null field just fails its own test. The generic
        // brand test counts only when the device name also starts with "generic".
        return Build.FINGERPRINT.orEmpty().startsWith("generic") ||
            Build.FINGERPRINT.orEmpty().startsWith("unknown") ||
            Build.MODEL.orEmpty().contains("Emulator") ||
            Build.MODEL.orEmpty().contains("Android SDK built for") ||
            Build.MANUFACTURER.orEmpty().contains("Genymotion") ||
            (Build.BRAND.orEmpty().startsWith("generic") && Build.DEVICE.orEmpty().startsWith("generic")) ||
            hasEmulatorWord(Build.HARDWARE) ||
            hasEmulatorWord(Build.PRODUCT)
    }

    /**
     * True when the kernel reports it runs under qemu.
     */
    fun qemuCheck(): Boolean = property("ro.kernel.qemu") == "1"

    /**
     * True when the hardware/product/board properties name an emulator.
     */
    fun checkSystemProperty(): Boolean {
        // The first six properties must contain an emulator word. The two qemud properties count
        // merely by being set to a non-empty, known value.
        return arrayOf(
            "ro.hardware", "ro.product.model", "ro.product.device", "ro.product.board",
            "ro.board.platform", "ro.bootloader"
        ).any { hasEmulatorWord(property(it)) } ||
            property("ro.kernel.android.qemud").isNotEmpty() ||
            property("init.svc.qemud").isNotEmpty()
    }

    /**
     * True when /proc/cpuinfo shows an x86 (Intel/AMD) CPU or an emulator board.
     */
    fun checkCpuInfo(): Boolean {
        // Lowercased once, so "GenuineIntel" and "AuthenticAMD" match through "intel" and "amd".
        val info = readFile("/proc/cpuinfo").lowercase()
        // An unreadable or empty file counts as no evidence.
        if (info.isEmpty()) return false
        return info.contains("intel") || info.contains("amd") ||
            info.contains("goldfish") || info.contains("ranchu")
    }

    /**
     * True when one of the qemu pipe files exists.
     */
    fun checkPipes(): Boolean = PIPES.any { File(it).exists() }

    /**
     * The Build and property values the checks above look at.
     */
    fun getDeviceInfo(): JSONObject {
        val json = JSONObject()
        json.put("brand", Build.BRAND.orEmpty())
        json.put("manufacturer", Build.MANUFACTURER.orEmpty())
        json.put("model", Build.MODEL.orEmpty())
        json.put("device", Build.DEVICE.orEmpty())
        json.put("product", Build.PRODUCT.orEmpty())
        json.put("board", Build.BOARD.orEmpty())
        json.put("hardware", Build.HARDWARE.orEmpty())
        json.put("fingerprint", Build.FINGERPRINT.orEmpty())
        json.put("sdkInt", Build.VERSION.SDK_INT)
        json.put("release", Build.VERSION.RELEASE.orEmpty())
        // The ABIs joined with commas, e.g. "x86_64,x86", or "" when the array is null.
        json.put("abis", Build.SUPPORTED_ABIS?.joinToString(",").orEmpty())
        json.put("roHardware", property("ro.hardware"))
        json.put("kernelQemu", property("ro.kernel.qemu"))
        return json
    }

    private fun readFile(path: String): String {
        return try {
            val file = File(path)
            // canRead is checked first, and any exception while reading also yields "".
            if (file.canRead()) file.readText() else ""
        } catch (e: Exception) {
            ""
        }
    }
}
