/*
 * Request body holding a single version string, which may be null.
 */
package com.selrinia.aprilIdiom.dto

class VersionReq(val version: String?)
