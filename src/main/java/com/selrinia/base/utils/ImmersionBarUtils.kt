/*
 * Hides the status and navigation bars and makes the given activity full screen through
 * ImmersionBar.
 */
package com.selrinia.base.utils

import android.app.Activity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

fun initBar(activity: Activity) {
    ImmersionBar.with(activity)
        .hideBar(BarHide.FLAG_HIDE_BAR)
        .fullScreen(true)
        .init()
}
