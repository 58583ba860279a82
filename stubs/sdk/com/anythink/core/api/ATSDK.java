// Plain stand-in for the AnyThink (TopOn) SDK's entry point com.anythink.core.api.ATSDK (no network, no ad server).
package com.anythink.core.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.anythink.core.common.StubAds;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ATSDK {
    private static String appId;
    private static String appKey;
    private static final Set<String> deniedDeviceInfo = Collections.synchronizedSet(new HashSet<>());
    private static final Map<String, Object> customMap = Collections.synchronizedMap(new HashMap<>());
    private static final Map<String, Map<String, Object>> placementCustomMaps = Collections.synchronizedMap(new HashMap<>());

    public static void init(Context context, String appId, String appKey) {
        // Only the two ids are stored here, and nothing in this stub reads them, whereas the SDK's
        // init sets the SDK up with them.
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    /** Hands the device identifiers used for test mode to the callback, on the main thread. */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        JSONObject info = new JSONObject();
        try {
            info.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os_version", Build.VERSION.RELEASE);
        } catch (JSONException ignored) {
        }
        StubAds.post(() -> callback.deviceInfo(info.toString()));
    }

    /** Device fields (e.g. "wifi_name") the SDK must not collect. */
    public static void deniedUploadDeviceInfo(String... keys) {
        // This stub only records the keys and nothing reads the set, so testModeDeviceInfo still
        // puts android_id in its result.
        deniedDeviceInfo.addAll(Arrays.asList(keys));
    }

    public static void initCustomMap(Map<String, Object> map) {
        customMap.clear();
        if (map != null) {
            customMap.putAll(map);
        }
    }

    public static void initPlacementCustomMap(String placementId, Map<String, Object> map) {
        placementCustomMaps.put(placementId, map == null ? null : new HashMap<>(map));
    }
}
