/*
 * Holds one mutable Boolean, isCheckDeBug, which starts false.
 */
package com.selrinia.check.Manager

class DebugConfig {
    var isCheckDeBug = false
}
