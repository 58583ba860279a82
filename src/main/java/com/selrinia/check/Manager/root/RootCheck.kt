package com.selrinia.check.Manager.root

import android.content.Context
import com.selrinia.check.utils.ReflectUtils
import com.selrinia.check.utils.isAnyInstalled
import java.io.File

/**
 * Root 检测
 */
object RootCheck {

    private val SU_PATHS = arrayOf(
        "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
        "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/", "/vendor/bin/"
    )

    private val ROOT_PACKAGES = arrayOf(
        "com.topjohnwu.magisk",
        "eu.chainfire.supersu",
        "com.noshufou.android.su",
        "com.koushikdutta.superuser",
        "com.thirdparty.superuser",
        "com.yellowes.su",
        "com.kingroot.kinguser",
        "com.kingo.root"
    )

    private val SYSTEM_PATHS = arrayOf(
        "/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc"
    )

    /**
     * True when an su binary sits in one of the usual dirs.
     */
    fun fileCheck(): Boolean = SU_PATHS.any { File(it + "su").exists() }

    /**
     * True when a known root manager app is installed.
     */
    fun rootPackagesCheck(context: Context): Boolean {
        return context.isAnyInstalled(ROOT_PACKAGES)
    }

    /**
     * True when ro.debuggable is 1 or ro.secure is 0.
     */
    fun dangerousPropertiesCheck(): Boolean {
        return ReflectUtils.getProperty("ro.debuggable") == "1" ||
            ReflectUtils.getProperty("ro.secure") == "0"
    }

    /**
     * True when a system path is mounted read-write in /proc/mounts.
     */
    fun rwPathsCheck(): Boolean {
        return try {
            File("/proc/mounts").useLines { lines ->
                lines.any { line ->
                    val parts = line.split(" ")
                    if (parts.size < 4) return@any false
                    val mountPoint = parts[1]
                    val options = parts[3].split(",")
                    mountPoint in SYSTEM_PATHS && "rw" in options
                }
            }
        } catch (e: Exception) {
            false
        }
    }
}
