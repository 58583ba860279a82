package com.selrinia.aprilIdiom.manager

import android.util.Log
import com.selrinia.aprilIdiom.dto.BaseDTO
import com.selrinia.aprilIdiom.dto.IpErrorReq
import com.selrinia.aprilIdiom.network.HttpCallback
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi
import com.selrinia.aprilIdiom.util.PreferenceUtils
import java.net.InetAddress
import java.net.NetworkInterface
import kotlin.concurrent.thread

/**
 * Checks, before a rewarded video, that this device's ip is one of the ad ips the server allowed
 * (JudgeRewardAdShowInfo.adIps); when none matches, the server is told through ipError.
 */
object AdIpCheckManager {
    private const val TAG = "AdIpCheckManager"

    fun checkAdIp(rid: String?, adCodeId: String?, adIps: List<String>?) {
        // An empty list means GDT is used, so there is nothing to check.
        if (adIps.isNullOrEmpty()) return
        val ips = ArrayList(adIps)
        thread(name = "ad-ip-check") {
            try {
                val allowed = HashSet<String>()
                ips.forEach { entry ->
                    allowed.add(entry.trim())
                    // Host names are resolved; an entry that does not resolve only matches itself.
                    try {
                        InetAddress.getAllByName(entry.trim()).forEach { allowed.add(it.hostAddress ?: "") }
                    } catch (e: Exception) {
                        Log.w(TAG, "cannot resolve $entry", e)
                    }
                }
                val deviceIps = deviceIps()
                if (deviceIps.none { it in allowed }) {
                    val ip = deviceIps.firstOrNull { it != "127.0.0.1" && it != "::1" } ?: deviceIps.firstOrNull() ?: ""
                    Log.i(TAG, "device ip $ip not in $ips")
                    reportIpError(rid, adCodeId, ip, ips)
                }
            } catch (e: Exception) {
                Log.e(TAG, "checkAdIp", e)
            }
        }
    }

    private fun deviceIps(): List<String> {
        val result = ArrayList<String>()
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return result
        for (networkInterface in interfaces.toList()) {
            if (!networkInterface.isUp) continue
            for (address in networkInterface.inetAddresses.toList()) {
                // Drops the "%scope" suffix of link-local IPv6 addresses.
                address.hostAddress?.substringBefore('%')?.let { result.add(it) }
            }
        }
        return result
    }

    private fun reportIpError(rid: String?, adCodeId: String?, ip: String, adIps: List<String>) {
        IdiomCommonApi.ipError(
            IpErrorReq(PreferenceUtils.getUserId(), rid, adCodeId, ip, adIps),
            object : HttpCallback<BaseDTO>() {
                override fun onRequestSuccess(result: BaseDTO?) {
                    Log.i(TAG, "ipError reported")
                }
            })
    }
}
