/*
 * Holds the single flag that Builder sets to enable the hook section.
 */
package com.selrinia.check.Manager

class HookConfig {
    /**
     * 是否检测Hook
     */
    var isCheckHook: Boolean = false
}
