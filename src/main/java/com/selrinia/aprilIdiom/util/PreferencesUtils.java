/*
 * Static accessors over one private SharedPreferences file named idiom_prefs. initPrefs must run
 * before any other call: every method uses the static prefs field, which throws
 * NullPointerException while it is null. Writes go through apply, so they take effect in memory at
 * once and reach disk in the background.
 */
package com.selrinia.aprilIdiom.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and the config the splash stores from the audit.
 */
public class PreferencesUtils {
    private static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        prefs = context.getSharedPreferences("idiom_prefs", Context.MODE_PRIVATE);
    }

    public static void clear() {
        // Removes every stored key, including the game and API URLs.
        prefs.edit().clear().apply();
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static String getGameUrl() {
        return getString("gameUrl", "");
    }

    public static void setGameUrl(String url) {
        putString("gameUrl", url);
    }

    /**
     * The stored API host, or the "idiom.api.host" setting while none (or an empty one) is stored.
     */
    public static String getBaseApiUrl() {
        String stored = getString("baseApiUrl", "");
        // A stored empty string counts as absent, so setBaseApiUrl("") brings back the system
        // property value.
        return stored == null || stored.isEmpty() ? System.getProperty("idiom.api.host", "") : stored;
    }

    public static void setBaseApiUrl(String url) {
        putString("baseApiUrl", url);
    }

    public static String getShareUrl() {
        return getString("shareUrl", "");
    }

    public static void setShareUrl(String url) {
        putString("shareUrl", url);
    }

    public static String getQQGroupAccount() {
        return getString("qqGroupAccount", "");
    }

    public static void setQQGroupAccount(String account) {
        putString("qqGroupAccount", account);
    }

    /**
     * The setter is named join key, but it writes the same qqJoinValue key that
     * getQQGroupJoinValue reads.
     */
    public static void setQQGroupJoinKey(String key) {
        putString("qqJoinValue", key);
    }

    public static String getQQGroupJoinValue() {
        return getString("qqJoinValue", "");
    }

    /**
     * True when the audit turned the configured game and ads on (status 1).
     */
    public static boolean reViewState() {
        // Defaults to false until something stores isShowAd.
        return getBoolean("isShowAd", false);
    }
}
