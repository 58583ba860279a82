package com.selrinia.aprilIdiom.module.bank

/**
 * One gold box row. status 2 means it can be claimed.
 */
class BankListInfo {
    var goldBoxInfo: String? = null
    var btnInfo: String? = null
    var status: Int? = null
    var id: Int? = null
}
