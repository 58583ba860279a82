/*
 * Holds the single flag that Builder sets to enable the emulator section.
 */
package com.selrinia.check.Manager

class EmulatorConfig {
    /**
     * 是否检测模拟器
     */
    var isCheckEmulator: Boolean = false
}
