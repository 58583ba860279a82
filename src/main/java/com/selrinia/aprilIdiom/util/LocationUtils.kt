package com.selrinia.aprilIdiom.util

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.selrinia.aprilIdiom.dto.AMapInfo
import com.selrinia.aprilIdiom.module.main.MainActivity

object LocationUtils {

    /**
     * Any access before init() throws UninitializedPropertyAccessException.
     */
    private lateinit var mLocationClient: AMapLocationClient

    var aMapInfo = AMapInfo()


    fun init(context: Context) {
        // The application context is used so the client does not hold the calling activity. A
        // client from an earlier call is destroyed first, so only one keeps updating.
        if (this::mLocationClient.isInitialized) mLocationClient.onDestroy()
        mLocationClient = AMapLocationClient(context.applicationContext)
        val option = AMapLocationClientOption()
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) // 高精度定位模式
        option.setGpsFirst(true) // GPS优先
        option.setNeedAddress(true) // 需要地址信息
        // This sets continuous updates every 10000 ms (10 s), not a single fix.
        option.setInterval(10000) // 设置定位间隔，单位毫秒
        mLocationClient.setLocationOption(option)
        mLocationClient.startLocation()
    }





    /**
     * 获取定位信息
     * @param context 上下文对象
     */
    fun getCurrentLocation(
        context: Context,
        listener: OnLocationResultListener
    ) {
        //先判断定位权限
        if (LocationPermissionUtil.checkLocationPermission(MainActivity.getInstance())) {
            init(context)
            mLocationClient.setLocationListener(object : AMapLocationListener {
                override fun onLocationChanged(location: AMapLocation?) {
                    location?.let {
                        // Only errorCode 0 copies data. Other codes are logged and leave the
                        // previous values in place.
                        if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {
                            // This overwrites fields in place on the one shared AMapInfo, which
                            // earlier callers also hold.
                            aMapInfo.latitude = it.latitude
                            aMapInfo.longitude = it.longitude
                            aMapInfo.locationType = it.locationType
                            aMapInfo.accuracy = it.accuracy
                            aMapInfo.address = it.address
                            aMapInfo.country = it.country
                            aMapInfo.province = it.province
                            aMapInfo.city = it.city
                            aMapInfo.district = it.district
                            aMapInfo.street = it.street
                            aMapInfo.streetNum = it.streetNum
                            aMapInfo.cityCode = it.cityCode
                            aMapInfo.adCode = it.adCode
                            aMapInfo.buildingId = it.buildingId
                            aMapInfo.floor = it.floor
                            aMapInfo.GpsAccuracyStatus = it.gpsAccuracyStatus
                        } else {
                            Log.e(
                                "AmapError",
                                "location Error, ErrCode:" + it.errorCode + ", errInfo:" + it.errorInfo
                            )
                        }
                    }
                }

            })
            // This runs at once, before any fix arrives. The caller gets the shared object, which
            // is either unfilled or from an earlier fix, and later updates mutate it.
            listener.onPermissionResult(aMapInfo)
        } else {
            // null means permission was not granted, as in checkAndRequestLocationPermission.
            listener.onPermissionResult(null)
        }
    }

    /**
     * 检查并请求位置权限的方法。
     * @param activity 当前的 AppCompatActivity 实例。
     * @param locationResultListener 位置信息获取成功的回调接口。
     */
    fun checkAndRequestLocationPermission(
        activity: AppCompatActivity,
        locationResultListener: OnLocationResultListener
    ) {
        LocationPermissionUtil.getLocationPermissionState(context = activity,
          object : LocationPermissionUtil.onLocationPermissionListener{
            override fun permissionResult(isGetLocationPermission: Boolean) {
                if (isGetLocationPermission)  {
                    getCurrentLocation(activity,locationResultListener)
                } else {
                    // null means permission was not granted. A non-null result is the shared,
                    // still-updating instance.
                    locationResultListener.onPermissionResult(null)
                }
          }

        })
    }

    interface OnLocationResultListener {
        fun onPermissionResult(aMapInfo: AMapInfo?)
    }
}
