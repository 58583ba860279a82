/*
 * Request body that pairs a nullable user id with a nullable box id.
 */
package com.selrinia.aprilIdiom.dto

class AdGroupReq(val userId: Int?, val boxId: String?)
