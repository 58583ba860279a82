package com.selrinia.aprilIdiom.dto

/**
 * All fields default to zero or empty strings until filled from a location result.
 */
class AMapInfo {
    var latitude = 0.0 // 纬度
    var longitude = 0.0 // 经度
    var locationType = 0 // 当前的定位方式
    var GpsAccuracyStatus = 0
    var accuracy = 0f // 定位精度
    var address = "" // 地址
    var country = "" // 国家，如：中国
    var province = "" // 省份，如“四川省”
    var city = "" // 城市，如“成都市”
    var district = "" // 城区，如“成华区”
    var street = "" // 街道
    var streetNum = "" // 门牌号
    var cityCode = "" // 城市编码
    var adCode = "" // 地区编码
    var buildingId = "" // 建筑ID
    var floor = "" // 楼层
}
