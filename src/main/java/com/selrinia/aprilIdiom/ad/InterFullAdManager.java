/*
 * Shows an already loaded interstitial, if there is one, and reports each stage of it. loadInterAd
 * copies the current request id. It then either reports a show error at once or calls show with a
 * listener whose show, click, close and video-error callbacks each send a report. The show
 * callback first copies the ad's details into fields, so that report and later ones carry them.
 * Reports sent before a show, such as the not-ready one, carry whatever those fields held, which
 * on a new instance is unset.
 */
package com.selrinia.aprilIdiom.ad;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.selrinia.apiutils.util.NumberUtils;
import com.selrinia.aprilIdiom.dto.AdReportConfig;
import com.selrinia.aprilIdiom.dto.AdReportKey;
import com.selrinia.aprilIdiom.network.logReport.AdNameEnum;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.util.MainUtil;

/**
 * Shows the interstitial that AutoLoadInterFullAdManager keeps loaded, on MainUtil.mainActivity.
 * Reports carry the id of the load being shown (AutoLoadInterFullAdManager.interRequestId).
 */
public class InterFullAdManager {
    private static final String TAG = "InterFullAdManager";
    private final String placementId = "b1fbr3n2petq7r";

    private String adCpm;
    private String netWorkPlacementId;
    private String topOnPlacementId;
    private String adType;
    private String revenue;
    private int headerBidding;
    private String adReportId;

    public InterFullAdManager() {
    }

    public void loadInterAd() {
        // Read before the readiness check so the not-ready report also carries the request id.
        adReportId = AutoLoadInterFullAdManager.getInstance().interRequestId;
        // Nothing ready (or no activity to show on): only the failure is reported.
        if (MainUtil.mainActivity == null || !ATInterstitialAutoAd.isAdReady(placementId)) {
            Log.i(TAG, "interstitial not ready");
            // -1 is the reason used when there is no error code, as in the video-error callback.
            reportAdInfo(AdReportKey.AD_SHOW_ERROR, -1, "not ready");
            return;
        }
        ATInterstitialAutoAd.show(MainUtil.mainActivity, placementId, new ATInterstitialAutoEventListener() {
            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                Log.i(TAG, "onInterstitialAdShow:\n" + atAdInfo);
                getATAdInfo(atAdInfo);
                reportAdInfo(AdReportKey.AD_SHOW);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                reportAdInfo(AdReportKey.AD_CLICK);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                reportAdInfo(AdReportKey.AD_CLOSE);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.i(TAG, "onInterstitialAdVideoError:\n" + (adError == null ? "" : adError.getFullErrorInfo()));
                // The SDK's code string becomes the reason; text that is not an int gives 0
                // through NumberUtils, and a null error gives -1.
                reportAdInfo(AdReportKey.AD_SHOW_ERROR, adError == null ? -1 : NumberUtils.parseInt(adError.getCode()), adError);
            }
        });
    }

    /**
     * Fills the report fields from the shown ad; ecpm is multiplied by 100 before it becomes text,
     * so 1.5 becomes "150.0". A null info leaves the previous values.
     */
    private void getATAdInfo(ATAdInfo atAdInfo) {
        if (atAdInfo != null) {
            adCpm = String.valueOf(atAdInfo.getEcpm() * 100);
            netWorkPlacementId = atAdInfo.getNetworkPlacementId();
            topOnPlacementId = atAdInfo.getTopOnPlacementId();
            adType = String.valueOf(atAdInfo.getNetworkFirmId());
            revenue = String.valueOf(atAdInfo.getPublisherRevenue());
            headerBidding = atAdInfo.isHeaderBiddingAdsource();
        }
    }

    private void reportAdInfo(int status) {
        reportAdInfo(status, -1, null);
    }

    /**
     * Each report takes the ad fields as they stand. The placement name comes from the fixed
     * placement id and the code name from the network one, and the format is always Interstitial.
     */
    private void reportAdInfo(int status, int reason, Object error) {
        AdReportConfig config = new AdReportConfig();
        config.adsenseId = topOnPlacementId;
        config.adsenseName = AdNameEnum.getName(placementId);
        config.status = status;
        config.adCodeId = netWorkPlacementId;
        config.adCodeName = AdNameEnum.getName(netWorkPlacementId);
        config.type = adType;
        config.adReportId = adReportId;
        config.reason = reason;
        config.error = error;
        config.adFormat = "Interstitial";
        config.revenue = revenue;
        config.ecpm = adCpm;
        config.headerBidding = headerBidding;
        AppReportUtils.reportLoad(config);
    }
}
