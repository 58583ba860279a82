/*
 * Serializable app update details: description, APK size and name, version code and name, and
 * download URL.
 */
package com.selrinia.aprilIdiom.dto

import java.io.Serializable

class AppUpdateInfo(
    //对应data里面的相应字段
    var desct: String, var apkSize: String, var versionCode: Int, var versionName: String,
    var apkName: String, var url: String
) : Serializable
