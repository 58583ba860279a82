/*
 * Each method only writes a debug log line with its name or argument. The channel and event data
 * it receives are not sent anywhere by this code.
 */
package com.sdk;

import com.selrinia.aprilIdiom.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

public class StatisticsSDKUtil {

    public static void init(String channel) {
        LogUtils.d("StatisticsSDKUtil init");
    }

    public static void eventLog(String eventName, final Map<String, Object> eventData) {
        LogUtils.d("event log eventData name = " + eventName);
    }

    public static void eventLog(String name, JSONObject jsonObject) {
        LogUtils.d("event log param name = " + name);
    }

    /**
     * The whole object is concatenated into the message, so a null argument logs as "null".
     */
    public static void eventLog(JSONObject jsonObject) {
        LogUtils.d("event log jsonObject name = " + jsonObject);
    }

    public static void exit() {
        LogUtils.d("event log exit");
    }

}
