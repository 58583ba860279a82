/*
 * Wrappers for org.json that turn its checked exceptions into a null result or a log line.
 */
package com.selrinia.aprilIdiom.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    /**
     * null when the text is not a JSON object.
     */
    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A failed put, such as one with a NaN number value, is logged and leaves the object
     * unchanged.
     */
    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
    }
}
