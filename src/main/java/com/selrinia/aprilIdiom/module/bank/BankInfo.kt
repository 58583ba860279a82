/*
 * Holds the bank payload: totals, progress and the reward-box list.
 */
package com.selrinia.aprilIdiom.module.bank

class BankInfo {
     var goldVal: Int? = null
     var goldBoxVal: Int? = null
     var progress: Double? = null
     var goldBoxList: MutableList<BankListInfo>? = null
}
