/*
 * Sends named calls from the page to GoldUtils; unknown or null names do nothing.
 */
package com.selrinia.aprilIdiom.util;

import com.selrinia.aprilIdiom.module.gold.GoldUtils;

import org.json.JSONObject;

/**
 * The page's domain calls that SDKApi does not take.
 */
public class NativeUtil {
    public static void callNative(String name, JSONObject param) {
        if (name == null) {
            return;
        }
        switch (name) {
            case "getInviterGold":
                // A user id that is not a number becomes 0 through str2int.
                GoldUtils.getInstance().inviterAndStudent(StringUtils.str2int(PreferenceUtils.getUserId()));
                break;
            case "getPeachAndPlum":
                // The URL is the stored share URL followed directly by appId=327 and the user's id
                // as inviteId.
                GoldUtils.getInstance().qRcode(PreferencesUtils.getShareUrl() + "appId=327&inviteId=" + PreferenceUtils.getUserId());
                break;
            default:
                break;
        }
    }
}
