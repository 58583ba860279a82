/*
 * Turns an AppUpdateInfo into a download-and-install flow from a third-party update library.
 * checkAppInfo copies the info's URL, apk name, version, size and description into a
 * DownloadManager.Builder and marks the update as forced. It then starts the download at once.
 * Progress shows in a notification, and the finished apk opens the install page.
 */
package com.selrinia.aprilIdiom.util

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Color
import com.azhon.appupdate.listener.OnButtonClickListener
import com.azhon.appupdate.listener.OnDownloadListener
import com.azhon.appupdate.manager.DownloadManager
import com.selrinia.aprilIdiom.R
import com.selrinia.aprilIdiom.dto.AppUpdateInfo
import java.io.File

class AppUpDate {
    /**
     * The function sits in a companion object, so callers use AppUpDate.checkAppInfo(activity,
     * info) without making an instance.
     */
    companion object{

        /**
         * 检查App 信息
         */
        @Throws(PackageManager.NameNotFoundException::class)
        fun checkAppInfo(act: Activity, info: AppUpdateInfo) {

            val builder: DownloadManager.Builder = DownloadManager.Builder(act).apkUrl(info.url) //下载链接
                .apkName(info.apkName) //下载的apk名字
                .smallIcon(R.mipmap.ic_launcher) //跟通知相关
                .showNewerToast(false) //是否提示当前已是最新版本
                .apkVersionCode(info.versionCode) //应用的版本号
                .apkVersionName(info.versionName) //应用的版本名字
                .apkSize(info.apkSize) //应用大小
                .apkDescription(info.desct) //应用更新描述
                .enableLog(true) // 是否打印 log
                .jumpInstallPage(true) //apk下载完成后是否跳转到安装界面
                .dialogButtonTextColor(Color.WHITE) //对话框 按钮文字的颜色
                .showNotification(true) //是否下载进度的通知
                .showBgdToast(false) //后台下载提示
                .forcedUpgrade(true) //是否强制更新
                .onDownloadListener(object : OnDownloadListener {
                    override fun start() {
                    }

                    override fun downloading(max: Int, progress: Int) {
                    }

                    override fun done(apk: File) {
                    }

                    override fun cancel() {
                    }

                    override fun error(e: Throwable) {
                    }

                })
            // This listener is set on the same builder before build() below, so it becomes part of
            // the built manager.
            builder.onButtonClickListener(object : OnButtonClickListener {
                override fun onButtonClick(id: Int) {

                }

            })
            // The safe call skips download() when build() gives null.
            builder.build()?.download()


        }
    }
}
