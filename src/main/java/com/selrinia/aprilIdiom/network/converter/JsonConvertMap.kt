/*
 * A TreeMap with String keys, so iterating it, as Gson does when writing it, yields keys in sorted
 * order.
 */
package com.selrinia.aprilIdiom.network.converter

import java.util.TreeMap

class JsonConvertMap : TreeMap<String, Any?>() {
    override val size: Int
        get() = super.size

    override val entries: MutableSet<MutableMap.MutableEntry<String, Any?>>
        get() = super.entries

    override val keys: MutableSet<String>
        get() = super.keys

    override val values: MutableCollection<Any?>
        get() = super.values

    /**
     * These overrides only forward to TreeMap, so lookups and removals behave exactly as in the
     * parent map.
     */
    override fun containsKey(key: String) = super.containsKey(key)

    override fun get(key: String) = super.get(key)

    override fun getOrDefault(key: String, defaultValue: Any?) = super.getOrDefault(key, defaultValue)

    override fun remove(key: String) = super.remove(key)

    override fun remove(key: String, value: Any?) = super.remove(key, value)
}
