/*
 * Wraps the bank payload in BaseDTO as the getBank response type.
 */
package com.selrinia.aprilIdiom.module.bank

import com.selrinia.aprilIdiom.dto.BaseDTO

class BankListDTO : BaseDTO() {
    var data: BankInfo? = null

}
