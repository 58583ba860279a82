/*
 * Holds the single flag that Builder sets to enable the root section.
 */
package com.selrinia.check.Manager

class RootConfig {
    /**
     * 是否检测root
     */
    var isCheckRoot: Boolean = false
}
