/*
 * When Gson serializes reflected ad objects, this strategy drops every field named pe, in any
 * class, and never skips a whole class.
 */
package com.selrinia.ad.check

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

internal class SuperClassExclusionStrategy : ExclusionStrategy {
    override fun shouldSkipField(field: FieldAttributes): Boolean {
        return field.name == "pe"
    }

    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
        return false
    }

}
