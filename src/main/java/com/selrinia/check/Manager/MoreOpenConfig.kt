/*
 * Holds the single flag that Builder sets to enable the moreOpen section.
 */
package com.selrinia.check.Manager

class MoreOpenConfig {
    /**
     * 是否检测多开
     */
    var isCheckMoreOpen: Boolean = false
}
