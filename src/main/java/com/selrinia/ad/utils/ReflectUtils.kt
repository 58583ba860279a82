package com.selrinia.ad.utils

import com.selrinia.apiutils.util.LogUtils
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.superclasses
import kotlin.reflect.jvm.isAccessible

/**
 * Reads the property [name] of this object, looking in its own class first and then in its
 * direct superclasses. Returns null if it is not found or cannot be read.
 */
fun Any.reflectParams(name: String): Any? {
    var any: Any? = null
    try {
        var field: KProperty1<out Any, *>? = this::class.memberProperties.firstOrNull { it.name == name }
        // Superclasses are searched only when the class's own members have no match, and only one
        // level up.
        if (field == null) {
            kotlin.run {
                this::class.superclasses.forEach { superClass ->
                    superClass.memberProperties.forEach {
                        if (it.name == name) {
                            field = it
                            return@run
                        }
                    }
                }
            }
        }

        field?.apply {
            // Allows reading non-public properties that would otherwise fail.
            getter.isAccessible = true
            any = this.getter.call(this@reflectParams)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Every lookup is logged, misses included as null.
    LogUtils.iTag("reflectParams", "$name:$any")
    return any
}
