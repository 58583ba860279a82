/*
 * Response wrapper whose data carries app update info, or null when absent.
 */
package com.selrinia.aprilIdiom.dto

//app更新实体类
class AppUpGradeDto : BaseDTO() {
    var data: AppUpdateInfo? = null
}
