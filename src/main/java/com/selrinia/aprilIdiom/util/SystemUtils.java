package com.selrinia.aprilIdiom.util;

import android.content.Context;

public class SystemUtils {

    /**
     * 判断手机是否开启代理(WIFI)，当前不做检测，始终返回false
     *
     * @param context 上下文
     * @return false
     */
    public static boolean isWifiProxy(Context context) {
        // The context argument is never read, so null is accepted as well.
        return false;
    }
}
