/*
 * Keeps one lazily created SDKApi and passes exit and named SDK commands to it on the main
 * activity's UI thread. init must run first, because exit and callSdk use sdk without a null
 * check.
 */
package com.sdk;

import com.selrinia.aprilIdiom.module.main.MainActivity;
import com.selrinia.aprilIdiom.util.MainUtil;

import org.json.JSONObject;

public class SDKUtil {

    public static SDKApi sdk;

    public static void init() {
        if (sdk == null) {
            sdk = new SDKApi();
            sdk.init();
        }


        // The statistics hook runs on every init call, even when sdk already exists.
        StatisticsSDKUtil.init(MainActivity.channel);

    }

    public static void exit() {
        MainUtil.mainActivity.runOnUiThread(() -> {
            sdk.exit();
        });
    }

    //在主线程调用SDK接口
    public static void callSdk(final String name, final JSONObject jsonObject) {
        // Any exception from a command is printed and swallowed here, such as the unchecked one
        // from "goldCash".
        MainUtil.mainActivity.runOnUiThread(() -> {
            try {
                sdk.callSdk(name,jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


}
