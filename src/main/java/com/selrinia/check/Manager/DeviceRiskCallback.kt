/*
 * Single-method callback that receives device information as a JSONObject.
 */
package com.selrinia.check.Manager

import org.json.JSONObject

interface DeviceRiskCallback {
    @Suppress("unused")
    fun callback(deviceInfo: JSONObject)
}
