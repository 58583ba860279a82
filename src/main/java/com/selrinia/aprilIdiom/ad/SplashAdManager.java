/*
 * Runs one splash ad for a launch screen. The constructor builds the ATSplashAd with this object
 * as its listener, then at once either shows a cached ad or starts a load. The SDK then calls back
 * into the listener methods. These send reports through AppReportUtils and, on timeout, no ad, no
 * cache or dismiss, open the main screen and finish the activity. Ad details captured at show time
 * and one lazily made request id are shared fields that every later report reuses. Call onDestroy
 * when the host activity goes away, so the listener is detached.
 */
package com.selrinia.aprilIdiom.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.selrinia.apiutils.util.NumberUtils;
import com.selrinia.aprilIdiom.dto.AdReportConfig;
import com.selrinia.aprilIdiom.dto.AdReportKey;
import com.selrinia.aprilIdiom.network.logReport.AdNameEnum;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.util.StringUtils;
import com.selrinia.aprilIdiom.util.UiNavigation;

import java.util.UUID;

public class SplashAdManager implements ATSplashExListener {
    private static final String TAG = "SplashAdManager";
    private final FrameLayout mSplashContainer;
    private ATSplashAd aTsplashAd;
    private Activity activity;
    private final String splashAdId;
    /**
     * 一次广告从加载到展示的过程中 请求id必须一致
     */
    private String adReportId = "";

    private String adCpm;//eCpm

    private String netWorkPlacementId;

    private String topOnPlacementId;

    /**
     * 广告平台
     */
    private String adType;

    /**
     * 广告分类
     */
    private String adFormat;

    private int headerBidding;

    private String revenue;

    /**
     * Main-looper handler, so the delayed show in splashAdInit runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public SplashAdManager(Activity activity, FrameLayout mSplashContainer) {
        this.activity = activity;
        this.mSplashContainer = mSplashContainer;
        splashAdId = "b1fbr3n2q3uprp";
        // 5000 is passed as the fetch timeout and an empty string as the default ad-source config;
        // onAdLoadTimeout handles the case where no ad arrives in time.
        aTsplashAd = new ATSplashAd(activity, splashAdId, this, 5000, "");
        splashAdInit();
    }

    private void splashAdInit() {
        if (aTsplashAd.isAdReady()) {
            Log.i(TAG, "SplashAd is ready to show.");
            // A cached ad skips the request report and loadAd, and the show is posted 10 ms later
            // rather than run inside the constructor.
            mHandler.postDelayed(() -> aTsplashAd.show(activity, mSplashContainer), 10);
        } else {

            Log.i(TAG, "SplashAd isn't ready to show, start to request.");
            // The request report goes out before loadAd, so it is the one that first fixes the
            // request id.
            reportAdInfo(AdReportKey.AD_REQUEST);
            aTsplashAd.loadAd();
        }
    }

    private void reportAdInfo(int status) {
        // Non-error reports use -1 as the reason and null as the error.
        reportAdInfo(status, -1, null);
    }

    private void reportAdInfo(int status, int errorCode, Object error) {
        String adName = AdNameEnum.getName(netWorkPlacementId);
        AdReportConfig config = new AdReportConfig();
        config.adsenseId = splashAdId;
        config.adsenseName = AdNameEnum.getName(splashAdId);
        config.status = status;
        config.adCodeId = netWorkPlacementId;
        config.adCodeName = adName;
        config.type = adType;
        // getRequestId makes the id on the first report and returns it afterwards, so the request,
        // success, show, click and close reports share one id.
        config.adReportId = getRequestId();
        config.reason = errorCode;
        config.revenue = revenue;
        config.ecpm = adCpm;
        config.error = error;
        config.adFormat = adFormat;
        config.headerBidding = headerBidding;
        AppReportUtils.reportLoad(config);
    }

    /**
     * adInfo 信息
     */
    public void getATAdInfo(ATAdInfo atAdInfo) {


        // A null info leaves the earlier values in place.
        if (atAdInfo != null) {
            // ecpm is scaled by 100 and kept as text; an ecpm of 1.5 becomes "150.0".
            adCpm = String.valueOf(atAdInfo.getEcpm() * 100);
            netWorkPlacementId = atAdInfo.getNetworkPlacementId();
            topOnPlacementId = atAdInfo.getTopOnPlacementId();
            adType = String.valueOf(atAdInfo.getNetworkFirmId());
            revenue = String.valueOf(atAdInfo.getPublisherRevenue());
            adFormat = atAdInfo.getTopOnAdFormat();
            headerBidding = atAdInfo.isHeaderBiddingAdsource();
        }
    }

    private String getRequestId() {
        if (StringUtils.isEmpty(adReportId)) {
            // A random UUID has 36 characters including four dashes; removing them leaves a
            // 32-character hex id.
            adReportId = UUID.randomUUID().toString().replaceAll("-", "");
            Log.i(TAG, adReportId);
        }
        return adReportId;
    }

    public void onDestroy() {
        if (aTsplashAd != null) {
            // Clearing the listener stops later SDK callbacks from reaching this object, so none
            // of them can open the main screen or finish the activity afterwards.
            aTsplashAd.setAdListener(null);
        }
    }

    private void goToMainActivity() {
        UiNavigation.startMainActivity(activity);
        // Finishing removes the splash activity from the back stack; every failure path and the
        // dismiss path end here.
        activity.finish();
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {

        Log.i(TAG, "onAdLoaded---------isTimeout:" + isTimeout);
        // isTimeout is only logged and readiness alone decides. Without a ready ad the user goes
        // to the main screen with no report; otherwise the success report precedes the show.
        if (!aTsplashAd.isAdReady()) {
            Log.e(TAG, "onAdLoaded: no cache");
            goToMainActivity();
        } else {
            reportAdInfo(AdReportKey.AD_REQUEST_SUCCESS);
            aTsplashAd.show(activity, mSplashContainer);
        }
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
        Log.i(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isSuccess);
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }

    @Override
    public void onAdLoadTimeout() {
        Log.i(TAG, "onAdLoadTimeout---------");
        // A timeout leaves without sending any report.
        goToMainActivity();
    }

    @Override
    public void onNoAdError(AdError adError) {
        // The SDK's error code is text, converted with NumberUtils.parseInt into the numeric
        // reason; the whole AdError is attached as well.
        Log.i(TAG, "onNoAdError---------:" + adError.getFullErrorInfo());
        // adCodeName is resolved from netWorkPlacementId, unset until an ad has shown.
        reportAdInfo(AdReportKey.AD_PLAY_ERROR, NumberUtils.parseInt(adError.getCode()), adError);
        goToMainActivity();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdShow:\n" + atAdInfo.toString());
        // Ad details are captured only here. Reports sent before the first show (statuses 1, 3 and
        // 5) carry the splash id but null network placement, type, revenue and ecpm.
        getATAdInfo(atAdInfo);
        reportAdInfo(AdReportKey.AD_SHOW);
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        Log.i(TAG, "onAdClick:\n" + atAdInfo.toString());
        // The click report reuses the details captured in onAdShow.
        reportAdInfo(AdReportKey.AD_CLICK);
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        Log.i(TAG, "onAdDismiss type:" + atSplashAdExtraInfo.getDismissType() + "\n" + atAdInfo.toString());
        // The close report precedes navigation; the dismiss type is only logged.
        reportAdInfo(AdReportKey.AD_CLOSE);
        goToMainActivity();
    }

}
