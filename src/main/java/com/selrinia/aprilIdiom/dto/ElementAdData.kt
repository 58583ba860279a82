/*
 * Ad report element made of request, placement, status and ecpm fields; its base takes the stored
 * user id at construction.
 */
package com.selrinia.aprilIdiom.dto

import com.selrinia.aprilIdiom.util.PreferenceUtils
import com.selrinia.datareporter.bean.ElementData

data class ElementAdData(
    val requestId: String?,
    val adsenseId: String?,
    val type: String?,
    val status: Int?,
    val adCodeId: String?,
    val ecpm: String?,
    val topOn: Int?
) : ElementData(PreferenceUtils.getUserId())
