/*
 * Keeps a single interstitial placement auto-loading and reports each load outcome.
 * initInterstitialAd registers the placement with the main activity held by MainUtil, together
 * with a shared listener. On each successful load, a new interRequestId is generated, and request
 * and request-success reports are sent with it. Reports are built from the instance's fields, so a
 * failure report carries whatever request id the last successful load left.
 */
package com.selrinia.aprilIdiom.ad;

import android.util.Log;

import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.selrinia.apiutils.util.NumberUtils;
import com.selrinia.aprilIdiom.dto.AdReportConfig;
import com.selrinia.aprilIdiom.dto.AdReportKey;
import com.selrinia.aprilIdiom.network.logReport.AdNameEnum;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.util.MainUtil;

import java.util.UUID;

public class AutoLoadInterFullAdManager {

    private static final String TAG = AutoLoadInterFullAdManager.class.getSimpleName();
    private static AutoLoadInterFullAdManager instance;
    private ATInterstitial mInterstitialAd;
    private boolean mIsLoadedAndShow;
    private boolean mLoadSuccess;
    private String adReportId = "";
    private String placementId = "b1fbr3n2petq7r";
    public String interRequestId;
    private String topOnPlacementId;
    private String netWorkPlacementId;
    private String adType;
    private String responseAdId;
    private String adCpm;
    private String revenue;
    private boolean isThisInterAd;

    /**
     * Creates the shared instance only when none exists yet; the check runs under the class lock.
     */
    public static AutoLoadInterFullAdManager getInstance() {
        synchronized (AutoLoadInterFullAdManager.class) {
            if (instance == null) {
                synchronized (AutoLoadInterFullAdManager.class) {
                    instance = new AutoLoadInterFullAdManager();
                }
            }
            return instance;
        }
    }

    /**
     * MainUtil.mainActivity must be set before this is called, because the SDK receives it as the
     * context.
     */
    public void initInterstitialAd() {
        ATInterstitialAutoAd.init(MainUtil.mainActivity, new String[]{placementId}, autoLoadListener);
    }


    /**
     * Short form for status-only reports: empty ad code id, reason -1 and no error.
     */
    private void reportAdInfo(int status) {
        reportAdInfo(status, "", -1, null);
    }

    /**
     * Copies the current field values into a report tagged as Interstitial. The ad code name is
     * looked up from the adCodeId argument, while the report's adCodeId itself comes from
     * netWorkPlacementId.
     */
    private void reportAdInfo(int status, String adCodeId, int reason, Object error) {
        String adCodeName = AdNameEnum.getName(adCodeId);
        AdReportConfig adReportConfig = new AdReportConfig();
        adReportConfig.adsenseId = topOnPlacementId;
        adReportConfig.status = status;
        adReportConfig.adCodeId = netWorkPlacementId;
        adReportConfig.adCodeName = adCodeName;
        adReportConfig.type = adType;
        adReportConfig.adReportId = interRequestId;
        adReportConfig.reason = reason;
        adReportConfig.error = error;
        adReportConfig.adFormat = "Interstitial";
        adReportConfig.revenue = revenue;
        adReportConfig.ecpm = adCpm;
        AppReportUtils.reportLoad(adReportConfig);
    }

    /**
     * 加载监听
     */
    private ATInterstitialAutoLoadListener autoLoadListener = new ATInterstitialAutoLoadListener() {
        @Override
        public void onInterstitialAutoLoaded(String placementId) {
            // The id is generated before both reports are sent, so the request report and the
            // success report share the same id.
            interRequestId = UUID.randomUUID().toString().replaceAll("-", "");
            reportAdInfo(AdReportKey.AD_REQUEST);
            //加载
            reportAdInfo(AdReportKey.AD_REQUEST_SUCCESS);

            Log.i(TAG, "PlacementId:" + placementId + ": onInterstitialAutoLoaded");

        }

        @Override
        public void onInterstitialAutoLoadFail(String placementId, AdError adError) {
            Log.i(TAG, "PlacementId:" + placementId + ": onInterstitialAutoLoadFail:\n" + adError.getFullErrorInfo());
            // The SDK error code is parsed into reason, so code "2001" becomes 2001, and the error
            // object itself is passed along too.
            reportAdInfo(AdReportKey.AD_REQUEST_ERROR, "", NumberUtils.parseInt(adError.getCode()), adError);
        }
    };



}
