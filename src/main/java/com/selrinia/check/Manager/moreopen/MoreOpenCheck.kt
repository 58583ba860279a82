package com.selrinia.check.Manager.moreopen

import android.content.Context
import com.selrinia.check.utils.isAnyInstalled
import java.io.File

/**
 * 多开（应用分身 / 虚拟空间）检测
 */
object MoreOpenCheck {

    private val MORE_OPEN_PACKAGES = arrayOf(
        "com.lbe.parallel.intl",
        "com.parallel.space.lite",
        "com.excelliance.dualaid",
        "com.lody.virtual",
        "io.va.exposed",
        "com.bly.dkplat",
        "com.qihoo.magic",
        "com.dualspace.multispace.android"
    )

    /** uid of this process, read from /proc/self/status ("" when unreadable). */
    private fun uidOf(pid: String): String {
        return try {
            File("/proc/$pid/status").useLines { lines ->
                lines.firstOrNull { it.startsWith("Uid:") }
                    ?.substring(4)?.trim()?.split(Regex("\\s+"))?.firstOrNull().orEmpty()
            }
        } catch (e: Exception) {
            ""
        }
    }

    /** Process name of pid without its ":sub" suffix. */
    private fun baseName(pid: String): String {
        return try {
            val cmd = File("/proc/$pid/cmdline").readText().substringBefore('\u0000').trim()
            cmd.substringBefore(':')
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * True when another process with a different name runs under this app's uid, as happens when a
     * multi-open host runs several apps in one uid.
     */
    fun processCheck(): Boolean {
        val myUid = uidOf("self")
        val myName = baseName("self")
        if (myUid.isEmpty() || myName.isEmpty()) return false
        val myPid = File("/proc/self").canonicalFile.name
        val pids = File("/proc").list { _, name -> name.all { it.isDigit() } } ?: return false
        return pids.any { pid ->
            pid != myPid && uidOf(pid) == myUid && baseName(pid).let { it.isNotEmpty() && it != myName }
        }
    }

    /**
     * True when the private files dir is not /data/data/<pkg>/files or /data/user/0/<pkg>/files.
     */
    fun pathCheck(context: Context): Boolean {
        val path = context.filesDir?.path ?: return false
        val pkg = context.packageName
        return path != "/data/data/$pkg/files" && path != "/data/user/0/$pkg/files"
    }

    /**
     * True when this process maps files from another app's data dir.
     */
    fun mapsCheck(): Boolean {
        val myName = baseName("self")
        if (myName.isEmpty()) return false
        return try {
            File("/proc/self/maps").useLines { lines ->
                lines.any {
                    (it.contains("/data/data/") || it.contains("/data/user/")) && !it.contains(myName)
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * True when a known multi-open app is installed.
     */
    fun packageCheck(context: Context): Boolean {
        return context.isAnyInstalled(MORE_OPEN_PACKAGES)
    }
}
