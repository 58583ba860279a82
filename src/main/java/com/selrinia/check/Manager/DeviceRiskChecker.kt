/*
 * Runs a configurable set of device risk probes and delivers their results to a callback as one
 * JSON object. Builder collects six on/off flags in small config objects, and create passes those
 * same objects to a private constructor and runs check at once. check adds one nested JSONObject
 * per enabled category, and each of those is built by a private method that only gathers probe
 * results under fixed keys. It then adds the launcher package list. The callback fires last, from
 * inside the cached emulator lookup in isEmulator, so its JSON already holds every earlier
 * section.
 */
package com.selrinia.check.Manager

import android.content.Context
import com.selrinia.check.Manager.debug.DebugCheck
import com.selrinia.check.Manager.emulator.EmulatorCheckPerfect
import com.selrinia.check.Manager.hook.HookCheck
import com.selrinia.check.Manager.moreopen.MoreOpenCheck
import com.selrinia.check.Manager.root.RootCheck
import com.selrinia.check.RiskChecker
import com.selrinia.check.utils.AppInfoUtils
import com.selrinia.check.utils.getAccessibilityService
import com.selrinia.check.utils.getPackageCrc32
import com.selrinia.check.utils.getPackageHash
import com.selrinia.check.utils.getPackageSHA
import com.snail.antifake.deviceid.AndroidDeviceIMEIUtil
import com.snail.antifake.deviceid.emulator.EmuCheckUtil
import com.snail.antifake.jni.EmulatorDetectUtil
import org.json.JSONObject

/**
 * An instance lives only for one create call, and its config fields are the Builder's own objects,
 * passed by reference.
 */
class DeviceRiskChecker private constructor(
    private val context: Context,
    private val emulator: EmulatorConfig,
    private val hook: HookConfig,
    private val root: RootConfig,
    private val moreOpen: MoreOpenConfig,
    private val debug: DebugConfig,
    private val apk: ApkConfig,
    private val callback: DeviceRiskCallback
) {
    /**
     * Sections are filled in a fixed order, and a disabled flag leaves its key absent rather than
     * empty. With every flag at its false default, the result holds only EmulatorCheckMuch, plus
     * apkList if that lookup succeeds.
     */
    private fun check() {
        val json = JSONObject()
        if (emulator.isCheckEmulator) json.put("emulatorCheck", checkEmulator())
        if (root.isCheckRoot) json.put("rootCheck", checkRoot())
        if (hook.isCheckHook) json.put("hookCheck", checkHook())
        if (moreOpen.isCheckMoreOpen) json.put("moreOpen", checkMoreOpen())
        if (debug.isCheckDeBug) json.put("debug", checkDebug())
        if (apk.isCheckApkFull) json.put("apkFull", checkApkFull())
        // A failure here drops only the apkList key, so the other sections still reach the
        // callback.
        try {
            json.put("apkList", AppInfoUtils.getAllLauncherIconPackages(context))
        } catch (e: Exception) {
            // the launcher package list is optional
        }
        // The callback is invoked from isEmulator's result handler, not here, so it runs only once
        // the cached emulator lookup reports success or failure; the JSONObject that isEmulator
        // returns is not used.
        isEmulator {
            json.put("EmulatorCheckMuch", it)
            callback.callback(json)
        }
    }

    /**
     * Stores three package fingerprints (hash, SHA and CRC32), each computed by a context
     * extension function, under separate keys.
     */
    private fun checkApkFull(): JSONObject {
        val json = JSONObject()
        json.put("apkHash", context.getPackageHash())
        json.put("apkSHA", context.getPackageSHA())
        json.put("apkCrc32", context.getPackageCrc32())
        return json
    }

    /**
     * Combines probes from HookCheck with probes from RiskChecker, storing each result as
     * returned, with no single combined verdict.
     */
    private fun checkHook(): JSONObject {
        val json = JSONObject()
        json.put("packageCheck", HookCheck.packageCheck(context))
        json.put("exceptionCheck", HookCheck.exceptionCheck())
        json.put("jarCheck", HookCheck.mapsCheck())
        json.put("classCheck", HookCheck.classCheck())
        json.put("packageCheckJni", RiskChecker.packageCheck())
        json.put("fileCheckJni", RiskChecker.fileCheck())
        json.put("xhookCheckJni", RiskChecker.xhookCheck())
        json.put("substrateCheck", RiskChecker.substrateCheck())
        json.put("inlineCheck", RiskChecker.inlineCheck())
        json.put("pltCheck", RiskChecker.pltCheck())
        return json
    }

    private fun checkMoreOpen(): JSONObject {
        val json = JSONObject()
        json.put("ps", MoreOpenCheck.processCheck())
        json.put("path", MoreOpenCheck.pathCheck(context))
        json.put("maps", MoreOpenCheck.mapsCheck())
        json.put("pkg", MoreOpenCheck.packageCheck(context))
        json.put("shell", RiskChecker.moreOpenCheck())
        return json
    }

    /**
     * Besides the debugging probes, this section also records the accessibility service value from
     * the context extension.
     */
    private fun checkDebug(): JSONObject {
        val json = JSONObject()
        json.put("isOpenDebug", DebugCheck.isOpenDebug(context))
        json.put("debugVersionCheck", DebugCheck.debugVersionCheck(context))
        json.put("connectedCheck", DebugCheck.connectedCheck())
        json.put("tracerPidCheck", RiskChecker.tracerPidCheck())
        json.put("accessibilityService", context.getAccessibilityService())
        return json
    }

    private fun checkEmulator(): JSONObject {
        val json = JSONObject()
        json.put("buildCheck", EmulatorCheckPerfect.buildCheck())
        json.put("qemuCheck", EmulatorCheckPerfect.qemuCheck())
        json.put("checkSystemProperty", EmulatorCheckPerfect.checkSystemProperty())
        json.put("checkCpuInfo", EmulatorCheckPerfect.checkCpuInfo())
        json.put("checkPipes", EmulatorCheckPerfect.checkPipes())
        json.put("deviceInfo", EmulatorCheckPerfect.getDeviceInfo())
        json.put("filesEmulatorCheckJni", RiskChecker.specialFilesEmulatorCheck())
        json.put("thermalCheckJni", RiskChecker.thermalCheck())
        json.put("buildCheckJni", RiskChecker.buildCheck())
        json.put("bluetoothCheckJni", RiskChecker.bluetoothCheck())
        // Joins three RiskChecker values with hyphens, so API version A, arch B and maps arch C
        // are stored as the one string A-B-C.
        json.put(
            "sysInfo",
            "${RiskChecker.getApiVersion()}-${RiskChecker.getArch()}-${RiskChecker.getMapsArch()}"
        )
        return json
    }

    private fun checkRoot(): JSONObject {
        val json = JSONObject()
        json.put("suV", RiskChecker.rootCheck())
        json.put("fileCheck", RootCheck.fileCheck())
        json.put("pkgCheck", RootCheck.rootPackagesCheck(context))
        json.put("propertyCheck", RootCheck.dangerousPropertiesCheck())
        json.put("rwCheck", RootCheck.rwPathsCheck())
        return json
    }

    /**
     * Records two synchronous emulator results and, only when onResult is given, starts the cached
     * EmuCheckUtil lookup. The isEmulator key is added only on success, so on failure onResult
     * receives just the two synchronous keys. The object returned is the same one later passed to
     * onResult.
     */
    private fun isEmulator(onResult: ((JSONObject) -> Unit)? = null): JSONObject {
        val json = JSONObject()
        json.put("isEmulatorFromAll", EmulatorDetectUtil.isEmulatorFromAll(context))
        json.put("isRunOnEmulator", AndroidDeviceIMEIUtil.isRunOnEmulator(context))
        if (onResult != null) {
            EmuCheckUtil.checkEmulatorFromCache(
                context,
                object : EmuCheckUtil.CheckEmulatorCallBack {
                    override fun onCheckSuccess(isEmulator: Boolean) {
                        json.put("isEmulator", isEmulator)
                        onResult.invoke(json)
                    }

                    override fun onCheckFaild() {
                        onResult.invoke(json)
                    }
                })
        }
        return json
    }

    /**
     * Each setter sets one flag on its config object and returns the Builder for chaining, and any
     * flag not set stays false.
     */
    class Builder {
        private val emulator = EmulatorConfig()
        private val hook = HookConfig()
        private val root = RootConfig()
        private val moreOpen = MoreOpenConfig()
        private val apkConfig = ApkConfig()
        private val debug = DebugConfig()

        /**
         * 是否检测模拟器
         */
        fun isCheckEmulator(isCheckEmulator: Boolean): Builder {
            this.emulator.isCheckEmulator = isCheckEmulator
            return this
        }

        /**
         * 是否检测root
         */
        fun isCheckRoot(isCheckRoot: Boolean): Builder {
            this.root.isCheckRoot = isCheckRoot
            return this
        }

        /**
         * 是否检测Hook
         */
        fun isCheckHook(isCheckHook: Boolean): Builder {
            this.hook.isCheckHook = isCheckHook
            return this
        }

        /**
         * 是否检测多开
         */
        fun isCheckMoreOpen(isCheckMoreOpen: Boolean): Builder {
            this.moreOpen.isCheckMoreOpen = isCheckMoreOpen
            return this
        }

        /**
         * 是否检测调试状态
         */
        fun isCheckDeBug(isCheckDeBug: Boolean): Builder {
            this.debug.isCheckDeBug = isCheckDeBug
            return this
        }

        /**
         * 是否获取APK完整性信息
         */
        fun isCheckApkFull(isCheckApkFull: Boolean): Builder {
            this.apkConfig.isCheckApkFull = isCheckApkFull
            return this
        }

        /**
         * 开始检测并将数据返回给回调
         */
        fun create(context: Context, callback: DeviceRiskCallback) {
            // The checker is built and its checks run within this call, reading whatever flags the
            // config objects hold at that moment.
            try {
                DeviceRiskChecker(
                    context,
                    emulator,
                    hook,
                    root,
                    moreOpen,
                    debug,
                    apkConfig,
                    callback
                ).check()
            } catch (e: Exception) {
                // An exception thrown while checking is only printed, so in that case the callback
                // is never invoked.
                e.printStackTrace()
            }
        }
    }

}
