/*
 * Sets up the ad SDK and keeps one rewarded-video placement auto-loading, attaching fresh user and
 * device data to it for each load. After initSdk has started the SDK, autoLoadAd starts the
 * interstitial auto-loader and then the rewarded one. Before the rewarded auto-loader starts, and
 * again after each successful load, initPlacementIdLocalExtra generates a new rid and sets it,
 * with a device header, as the placement's local extra. getAdCacheInfoModel later reads a cached
 * ad's network placement id and rid back out of that extra. One registered AdLoadCallBack is told
 * of each load, and every load outcome is reported through AppReportUtils.
 */
package com.selrinia.aprilIdiom.ad;

import android.content.Context;
import android.util.Log;

import com.ads.app.App;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.core.api.DeviceInfoCallback;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.selrinia.apiutils.util.NumberUtils;
import com.selrinia.aprilIdiom.application.MyApplication;
import com.selrinia.aprilIdiom.dto.ATAdCacheInfoModel;
import com.selrinia.aprilIdiom.dto.AdReportConfig;
import com.selrinia.aprilIdiom.dto.AdReportKey;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.util.ChannelUtils;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.device.DeviceInfo;
import com.selrinia.aprilIdiom.util.device.DeviceJsonKey;
import com.selrinia.aprilIdiom.util.device.DeviceUtil;
import com.selrinia.aprilIdiom.util.device.NewOaidHelper;

import constants.IdiomConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {


    private static AdManager instance;
    private static final String TAG = "RewardAdManager";
    private AdLoadCallBack adLoadCallBack;

    /**
     * Creates the shared instance on the first call; the whole check runs under the class lock, so
     * concurrent first calls still end up with one instance.
     */
    public static AdManager getInstance() {
        synchronized (AdManager.class) {
            if (instance == null) {
                synchronized (AdManager.class) {
                    if (instance == null) {
                        instance = new AdManager();
                    }
                }
            }
            return instance;
        }
    }


    public void initSdk() {
        // The SDK hands back its device info string, which is only logged under TAG; the
        // application context is used so the SDK keeps no activity alive.
        ATSDK.testModeDeviceInfo(MyApplication.getInstance().getApplicationContext(), new DeviceInfoCallback() {
            @Override
            public void deviceInfo(String deviceInfo) {
                LogUtils.iTag(TAG, deviceInfo);
            }
        });
        ATSDK.init(MyApplication.getInstance().getApplicationContext(), "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
    }

    /**
     * The interstitial auto-loader is started before the rewarded one; both depend on initSdk
     * having run first.
     */
    public void autoLoadAd(Context context) {
        AutoLoadInterFullAdManager.getInstance().initInterstitialAd();
        initATRewardAd(context);
    }

    /**
     * 初始化激励视频
     */
    public void initATRewardAd(Context context) {

        // The first rid is set before auto-loading begins, so the first load already carries one.
        // It is a UUID with its hyphens stripped, leaving 32 hex characters. A JSONException is
        // rethrown unchecked, so initialization stops rather than loading without the extra.
        try {

            initPlacementIdLocalExtra("b1fbr3n2orimno", UUID.randomUUID().toString().replaceAll("-", ""));

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // On a successful load, both a request and a request-success report are sent, one after
        // the other. A failed load sends only a request-error report.
        ATRewardVideoAutoAd.init(context, new String[]{"b1fbr3n2orimno"}, new ATRewardVideoAutoLoadListener() {
            /**
             * 激励视频加载成功的回调
             * @param placementId
             */
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
                //激励视频请求
                reportAdInfo(AdReportKey.AD_REQUEST, placementId, null);
                //激励视频加载
                reportAdInfo(AdReportKey.AD_REQUEST_SUCCESS, placementId, null);
                //广告加载的时候，重新生成rid
                try {
                    // After each load the placement's extra is replaced with a new rid, so the
                    // next load carries a rid that differs from the one in place before this load.
                    String rid = UUID.randomUUID().toString().replaceAll("-", "");
                    Log.d(TAG, "onRewardVideoAutoLoaded："+"------------" + rid);
                    initPlacementIdLocalExtra("b1fbr3n2orimno", rid);
                    // The registered callback runs only after the new extra is set, and it is
                    // skipped when nothing is registered.
                    if (adLoadCallBack != null) {
                        adLoadCallBack.adLoad();
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                Log.i(TAG, "onRewardVideoAutoLoaded PlacementId:" + placementId + ": onRewardVideoAutoLoaded");
            }

            /**
             * 激励视频加载失败的回调
             * @param placementId
             * @param adError
             */
            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                Log.d(TAG, "onRewardVideoAutoLoadFail："+"-------------");
                // The full error text is logged before the failure is reported with the same
                // AdError.
                Log.i(TAG, "onRewardVideoAutoLoadFail PlacementId:" + placementId + ": onRewardVideoAutoLoadFail:\n" + adError.getFullErrorInfo());
                reportAdInfo(AdReportKey.AD_REQUEST_ERROR, placementId, adError);
            }
        });

    }

    /**
     * Builds one report for the rewarded placement. reason is filled in only when an error is
     * passed: an error whose code is "2001" gives reason 2001. The error object itself also goes
     * into the report.
     */
    private void reportAdInfo(int status,String topOnPlacementId,AdError adError) {
        AdReportConfig adReportConfig = new AdReportConfig();
        adReportConfig.adCodeId = topOnPlacementId;
        adReportConfig.status = status;
        if(adError!=null){
            adReportConfig.reason = NumberUtils.parseInt(adError.getCode());
        }
        adReportConfig.error = adError;
        adReportConfig.adFormat = "RewardedVideo";
        AppReportUtils.reportLoad(adReportConfig);
    }

    /**
     * 设置广告位关联的数据
     *
     * @param placementId 激励视频广告位ID
     */
    public void initPlacementIdLocalExtra(String placementId, String rid) throws JSONException {
        // Builds a header of channel, app and device fields, wraps it with rid, uid, adid and
        // taskId as user_custom_data, and sets that beside user_id as the placement's local extra.
        // The device udid is a new random UUID on every call, so it changes whenever the rid does.
        Log.d("extraTest", "MainActivityInitPlacementIdLocalExtra："+"-------------" + rid);
        JSONObject userCustomData = new JSONObject();//extra中的user_custom_data
        JSONObject headerObject = new JSONObject();//user_custom_data中的headerObject

        headerObject.put("channelNo", IdiomConstants.CHANNELNO);
        headerObject.put("appChannel", ChannelUtils.getChannelName(MyApplication.getInstance().getApplicationContext()));
        headerObject.put("appId", "327");
        headerObject.put(DeviceJsonKey.KEY_DEVICEID, DeviceUtil.deviceId());
        headerObject.put(DeviceJsonKey.KEY_DEVICE_UDID, UUID.randomUUID().toString().replaceAll("-", ""));
        headerObject.put(DeviceJsonKey.KEY_ANDROID_ID, DeviceInfo.getInstance().getAndroidId(App.getAppContext().getApplicationContext()));
        headerObject.put(DeviceJsonKey.KEY_USER_AGENT, DeviceInfo.getInstance().getUserAgent(App.getAppContext().getApplicationContext()));
        headerObject.put(DeviceJsonKey.KEY_MAC, DeviceInfo.getInstance().getMac(App.getAppContext().getApplicationContext()));
        headerObject.put(DeviceJsonKey.KEY_MANU_FACTER, DeviceInfo.getInstance().getManufacturer());
        headerObject.put(DeviceJsonKey.KEY_BRAND, DeviceInfo.getInstance().getDeviceBrand());
        headerObject.put(DeviceJsonKey.KEY_MODEL, DeviceInfo.getInstance().getSystemModel());
        headerObject.put(DeviceJsonKey.KEY_OS_VERSION, DeviceInfo.getInstance().getOsVersion());
        headerObject.put("oaid", NewOaidHelper.getOaid());
        headerObject.put("appVersion", "");
        headerObject.put("appVersionCode", -1);
        headerObject.put(DeviceJsonKey.KEY_IMEI, DeviceInfo.getInstance().getImei(App.getAppContext()));

        // Screen width and height in pixels are stored as strings, not numbers; for example, 1080
        // is stored as "1080".
        headerObject.put("sw", String.valueOf(DeviceInfo.getInstance().getScreenWidthPx(App.getAppContext().getApplicationContext())));
        headerObject.put("sh", String.valueOf(DeviceInfo.getInstance().getScreenHeightPx(App.getAppContext().getApplicationContext())));

        userCustomData.put("header", headerObject);
        userCustomData.put("rid", rid);
        userCustomData.put("uid", PreferenceUtils.getUserId());
        userCustomData.put("adid", "b1fbr3n2orimno");
        userCustomData.put("taskId", 23);

        // The map is passed whole to setLocalExtra for the given placement, replacing the extra
        // set by the previous call.
        Map<String, Object> extraMap = new HashMap();//ExtraMap
        extraMap.put("user_id", PreferenceUtils.getUserId());//userId
        extraMap.put("user_custom_data", userCustomData);
        ATRewardVideoAutoAd.setLocalExtra(placementId, extraMap);
    }

    /**
     * Only the first valid cached ad is read. When there is no cache, or the SDK returns null, the
     * model comes back with its setters never called.
     */
    public ATAdCacheInfoModel getAdCacheInfoModel() {
        ATAdCacheInfoModel adCacheInfoModel = new ATAdCacheInfoModel();
        //查询PlacementID对应的所有缓存广告
        List<ATAdInfo> atAdInfos = ATRewardVideoAutoAd.checkValidAdCaches("b1fbr3n2orimno");
        if (atAdInfos != null && atAdInfos.size() > 0) {
            ATAdInfo atAdInfo = atAdInfos.get(0);
            Log.d("cacheTest", atAdInfo.toString());
            String adCodeId = atAdInfo.getNetworkPlacementId();
            String rid = getCacheRid(atAdInfo);
            adCacheInfoModel.setAdCodeId(adCodeId);
            adCacheInfoModel.setRid(rid);
        }
        return adCacheInfoModel;
    }

    //获取缓存的rid
    private String getCacheRid(ATAdInfo atAdInfo) {
        // Returns an empty string when the ad has no local extra or its user_custom_data is not a
        // JSONObject. It also returns empty when anything throws: a missing rid makes
        // JSONObject.get throw, and a non-string rid fails the cast; the error is only logged.
        String rid = "";
        try {
            if (atAdInfo.getLocalExtra() != null && atAdInfo.getLocalExtra().get("user_custom_data") instanceof JSONObject) {
                JSONObject userCustomData = (JSONObject) atAdInfo.getLocalExtra().get("user_custom_data");
                if (userCustomData != null && userCustomData.get("rid") != null) {
                    rid = (String) userCustomData.get("rid");
                }

            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        return rid;
    }


    /**
     * Only one callback is held, so a new registration replaces the previous one.
     */
    public void registerLoadCallBack(AdLoadCallBack adLoadCallBack) {
        this.adLoadCallBack = adLoadCallBack;

    }

    /**
     * Clear the callback when its owner goes away, or later loads will still call it.
     */
    public void removeLoadCallBack() {
        this.adLoadCallBack = null;
    }

    /**
     * Called once for each successful rewarded-video load, after the new rid is set.
     */
    public interface AdLoadCallBack {
        void adLoad();
    }
}
