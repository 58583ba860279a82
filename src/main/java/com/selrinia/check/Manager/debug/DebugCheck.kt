package com.selrinia.check.Manager.debug

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Debug
import android.provider.Settings

/**
 * 调试状态检测
 */
object DebugCheck {

    /**
     * True when the app is debuggable or USB debugging (adb) is switched on in the system settings.
     */
    fun isOpenDebug(context: Context): Boolean {
        return try {
            debugVersionCheck(context) ||
                Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) > 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * True when this app was built debuggable.
     */
    fun debugVersionCheck(context: Context): Boolean {
        return try {
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
            false
        }
    }

    /**
     * True when a Java debugger is attached to this process.
     */
    fun connectedCheck(): Boolean = Debug.isDebuggerConnected()
}
