package com.selrinia.datareporter.bean

/**
 * One reported event: who (userId), what (name), any extra payload and when it was created.
 * Open so that richer events (ad events) can add their own fields.
 */
open class ElementData(var userId: String?) {
    var name: String? = null

    @JvmField
    var extra: Any? = null

    var time: Long = System.currentTimeMillis()

    constructor(userId: String?, name: String?, extra: Any?) : this(userId) {
        this.name = name
        this.extra = extra
    }
}
