/*
 * Holds per-SDK path lists; null or empty keeps a reader's defaults.
 */
package com.selrinia.ad.check

data class AdReflectConfig(
    val gdt:MutableList<String>?,
    val ks:MutableList<String>?,
    val csj:MutableList<String>?,
    val baidu:MutableList<String>?
)
