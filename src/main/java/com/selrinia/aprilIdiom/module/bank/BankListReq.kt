package com.selrinia.aprilIdiom.module.bank

/**
 * Claim request for one gold box: the user and the box id.
 */
class BankListReq(val userId: Int, val id: Int)
