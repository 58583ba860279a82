/*
 * Holds a URL and a body string; either one may be null.
 */
package com.selrinia.aprilIdiom.dto

data class AdHttpData(val url: String?, val body: String?)
