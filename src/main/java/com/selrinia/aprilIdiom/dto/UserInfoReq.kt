package com.selrinia.aprilIdiom.dto

/**
 * Body of every request that only needs the user id.
 */
class UserInfoReq(val userId: Int)
