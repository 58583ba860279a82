package com.selrinia.check.Manager.hook

import android.content.Context
import com.selrinia.check.utils.isAnyInstalled
import java.io.File

/**
 * Hook 框架检测（Xposed / Substrate / Frida）
 */
object HookCheck {

    private val HOOK_PACKAGES = arrayOf(
        "de.robv.android.xposed.installer",
        "org.meowcat.edxposed.manager",
        "org.lsposed.manager",
        "io.va.exposed",
        "com.saurik.substrate"
    )

    private val HOOK_CLASSES = arrayOf(
        "de.robv.android.xposed.XposedHelpers",
        "de.robv.android.xposed.XposedBridge",
        "com.saurik.substrate.MS"
    )

    /**
     * True when an Xposed/Substrate manager app is installed.
     */
    fun packageCheck(context: Context): Boolean {
        return context.isAnyInstalled(HOOK_PACKAGES)
    }

    /**
     * True when the stack of a freshly thrown exception passes through Xposed or Substrate code.
     */
    fun exceptionCheck(): Boolean {
        return try {
            throw Exception("hook check")
        } catch (e: Exception) {
            e.stackTrace.any {
                val cls = it.className
                cls.contains("de.robv.android.xposed") || cls.contains("com.saurik.substrate")
            }
        }
    }

    /**
     * True when this process has the Xposed bridge, Substrate or Frida mapped.
     */
    fun mapsCheck(): Boolean {
        return try {
            File("/proc/self/maps").useLines { lines ->
                lines.any {
                    val line = it.lowercase()
                    line.contains("xposedbridge.jar") || line.contains("substrate") ||
                        line.contains("frida")
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * True when an Xposed or Substrate class can be loaded.
     */
    fun classCheck(): Boolean {
        return HOOK_CLASSES.any {
            try {
                Class.forName(it)
                true
            } catch (e: Throwable) {
                false
            }
        }
    }
}
