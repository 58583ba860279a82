/*
 * Handles the fine-location permission and reports the outcome through one shared listener.
 * getLocationPermissionState stores the listener and either answers at once or asks the system.
 * The activity must then pass its permission result to handlePermissionsResult, which answers the
 * same stored listener. A preferences flag, notFirstGetLocation, records an earlier refusal so
 * that later checks report false without asking again. After a refusal, a dialog offers to open
 * the app's system settings page, using MainActivity.getInstance() as its activity.
 */
package com.selrinia.aprilIdiom.util

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.selrinia.aprilIdiom.module.main.MainActivity

object LocationPermissionUtil {
        /**
         * Holds only the latest listener. A second call before the first request finishes replaces
         * it, so the earlier caller gets no answer.
         */
        var permissionListener: onLocationPermissionListener? = null
        /**
         * This is the request code passed to requestPermissions; handlePermissionsResult ignores
         * results that carry any other code.
         */
        var LOCATION_PERMISSION_CODE = 1

    fun checkLocationPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun getLocationPermissionState(
        context: Context,
        locationPermissionListener: onLocationPermissionListener
    ) {
        this.permissionListener = locationPermissionListener
        // 检查并请求定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否已经获取了定位权限
            if (!checkLocationPermission(context)) {
                // Once the permission has been refused, the system prompt is not shown again and
                // the caller is told false at once.
                if (PreferencesUtils.getBoolean("notFirstGetLocation", false)) {
                    permissionListener!!.permissionResult(false)
                } else {
                    // Requires context to be an Activity, otherwise this cast throws.
                    ActivityCompat.requestPermissions(
                        context as Activity,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        LOCATION_PERMISSION_CODE
                    )
                }
            } else {
                permissionListener!!.permissionResult(true)
            }
        } else {
            // Below API M permissions are granted at install, so this reports the manifest grant
            // and sets the flag.
            PreferencesUtils.putBoolean("notFirstGetLocation", true)
            permissionListener!!.permissionResult(checkLocationPermission(context))
        }
    }


    fun handlePermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == LOCATION_PERMISSION_CODE) {
            // 用户同意了访问位置的权限，执行相关操作
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 执行定位操作等相关逻辑
                permissionListener?.permissionResult(true)
            } else {
                //记录用户已经不是首次未通过定位权限弹窗
                PreferencesUtils.putBoolean("notFirstGetLocation", true)
                // The listener hears false before the settings dialog appears, so its answer does
                // not wait on the user's choice there.
                permissionListener?.permissionResult(false)
                // 提示用户前往应用设置页面手动开启权限
                showPermissionSettingDialog()
                // 用户拒绝了定位权限
                if (!shouldShowPermissionRationale()) {
                    //记录用户已经不是首次未通过定位权限弹窗
                    PreferencesUtils.putBoolean("notFirstGetLocation", true)
                }
            }
        }
    }
// 检查是否应该显示权限说明对话框
fun shouldShowPermissionRationale(): Boolean {
    return ActivityCompat.shouldShowRequestPermissionRationale(
        MainActivity.getInstance(),
        Manifest.permission.ACCESS_FINE_LOCATION
    )
}

fun showPermissionSettingDialog() {
    AlertDialog.Builder(MainActivity.getInstance())
        .setMessage("开启定位可获得更高金果哦，您目前已经拒绝了定位权限。请前往应用设置页面手动开启权限。")
        .setPositiveButton("去设置") { di, i ->
            openAppSettings(
                MainActivity.getInstance()
            )
        }
        .setNegativeButton("取消") { di, i -> }
        .create().show()
}

/**
 * 打开应用设置页面
 */
fun openAppSettings(activity: AppCompatActivity) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // The package: URI names this app, so the settings screen opens on its own details page.
    intent.data = Uri.fromParts("package", activity.packageName, null)
    activity.startActivity(intent)
}

interface onLocationPermissionListener {
    fun permissionResult(isGetLocationPermission: Boolean)
}

}
