/*
 * Declares native checks implemented in the risk_check library. The library is loaded in the
 * object's initializer, so the first access to RiskChecker loads it and throws
 * UnsatisfiedLinkError if the library is missing. The return values are defined only by the native
 * code.
 */
package com.selrinia.check

/**
 * 由 librisk_check 实现的本地检测
 */
@Suppress("unused", "FunctionName")
object RiskChecker {

    init {
        System.loadLibrary("risk_check")
    }

    external fun rootCheck(): String
    external fun substrateCheck(): Int
    external fun moreOpenCheck(): Int
    external fun bluetoothCheck(): Boolean
    external fun inlineCheck(): Int
    external fun xhookCheck(): Int
    external fun pltCheck(): Int
    external fun packageCheck(): Int
    external fun fileCheck(): Int
    external fun getArch(): Int
    external fun getApiVersion(): Int
    external fun getMapsArch(): String
    external fun thermalCheck(): Boolean
    external fun buildCheck(): Boolean
    external fun tracerPidCheck(): Int
    external fun specialFilesEmulatorCheck(): Boolean
}
