/*
 * Runs one rewarded-video attempt. showAd starts the ad-URL checks on a background thread, then
 * shows a ready ad or waits up to LOAD_TIMEOUT_MILLIS for the next load. The SDK callbacks report
 * each stage under the same adReportId. onReward passes the verdict to verifySuccess, while a play
 * failure or load timeout goes to verifyFail. The checks fill checkHttpData and release checkDone,
 * which verifySuccess waits on before handing the answers, the rid and the ad code to the
 * listener. verifyDone and checkDone are never reset, so only the first verdict of an instance
 * reaches the listener.
 */
package com.selrinia.aprilIdiom.ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.selrinia.ad.check.AdMatterManagerKt;
import com.selrinia.apiutils.util.NumberUtils;
import com.selrinia.aprilIdiom.dto.AdDialogRewardInfo;
import com.selrinia.aprilIdiom.dto.AdReportConfig;
import com.selrinia.aprilIdiom.dto.AdReportKey;
import com.selrinia.aprilIdiom.module.splash.SplashActivity;
import com.selrinia.aprilIdiom.network.logReport.AdNameEnum;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.AdDialogHelperInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Plays one auto-loaded rewarded video, reports each stage under one adReportId, checks the ad URLs
 * the server gave, and tells the listener whether the reward was granted.
 */
public class RewardAdManager {
    private static final String TAG = "RewardAdManager";
    private static final String DEFAULT_PLACEMENT_ID = "b1fbr3n2orimno";
    /**
     * How long showAd waits for an ad to load when none is ready.
     */
    private static final long LOAD_TIMEOUT_MILLIS = 10000;
    /**
     * How long the reward waits for the URL checks to finish.
     */
    private static final long CHECK_WAIT_MILLIS = 10000;

    private final AppCompatActivity activity;
    private final int rewardId;
    private final List<String> adHttps;
    private final List<String> adHttpsPost;
    private final String placementId;
    /**
     * The load callback and loadTimeout both run through this main-looper handler, so whichever
     * comes first clears waitingForLoad and the other returns; verifyFail also posts here.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AdDialogHelperInterface adDialogHelperInterface;

    /**
     * 一次广告从请求到展示的过程中 上报id必须一致
     */
    private String adReportId = "";
    /**
     * Filled by getATAdInfo at play start, play failure and reward; reports sent earlier, such as
     * the request report and URL-check errors, carry the unset values.
     */
    private String adCpm;
    private String netWorkPlacementId;
    private String topOnPlacementId;
    private String adType;
    private String revenue;
    private int headerBidding;

    /**
     * The rid the played ad carried in its local extra.
     */
    private String requestId = "";

    /**
     * Added to by the check thread and copied by the verify paths on other threads, hence the
     * synchronized wrapper.
     */
    private final List<Map<String, Object>> checkHttpData = Collections.synchronizedList(new ArrayList<>());
    /**
     * Counted down once, when every URL has been tried, or at once when there are none.
     */
    private final CountDownLatch checkDone = new CountDownLatch(1);

    private boolean waitingForLoad;
    /**
     * Set by the first verdict so that a later reward or failure cannot call the listener a second
     * time.
     */
    private boolean verifyDone;

    private final Runnable loadTimeout = new Runnable() {
        @Override
        public void run() {
            // adLoad may already have cleared the flag, and then this timeout does nothing.
            if (!waitingForLoad) {
                return;
            }
            waitingForLoad = false;
            AdManager.getInstance().removeLoadCallBack();
            Log.i(TAG, "no rewarded video loaded in time");
            reportAdInfo(AdReportKey.AD_PLAY_ERROR, -1, "load timeout");
            verifyFail();
        }
    };

    public RewardAdManager(AppCompatActivity activity, AdDialogRewardInfo info, int rewardId, List<String> adHttps, List<String> adHttpsPost) {
        this.activity = activity;
        this.rewardId = rewardId;
        this.adHttps = adHttps;
        this.adHttpsPost = adHttpsPost;
        // A null info, or a missing or empty adId, falls back to the default placement.
        this.placementId = info != null && info.adId != null && !info.adId.isEmpty() ? info.adId : DEFAULT_PLACEMENT_ID;
    }

    public void addAdDialogListener(AdDialogHelperInterface adDialogHelperInterface) {
        this.adDialogHelperInterface = adDialogHelperInterface;
    }

    public void showAd() {
        // A fresh id is made before the first report, so the request report and every later one of
        // this attempt share it.
        adReportId = UUID.randomUUID().toString().replaceAll("-", "");
        Log.i(TAG, "showAd rewardId:" + rewardId + " adReportId:" + adReportId);
        reportAdInfo(AdReportKey.AD_REQUEST);
        // Started before showing so the URL answers have time to arrive before a reward is
        // verified.
        checkAdHttp();

        if (ATRewardVideoAutoAd.isAdReady(placementId)) {
            show();
            return;
        }
        // Nothing cached: wait for the next auto-load, then show it.
        waitingForLoad = true;
        AdManager.getInstance().registerLoadCallBack(new AdManager.AdLoadCallBack() {
            @Override
            public void adLoad() {
                mHandler.post(() -> {
                    if (!waitingForLoad) {
                        return;
                    }
                    waitingForLoad = false;
                    mHandler.removeCallbacks(loadTimeout);
                    // The callback and the timeout are both removed so neither fires again for
                    // this attempt.
                    AdManager.getInstance().removeLoadCallBack();
                    show();
                });
            }
        });
        mHandler.postDelayed(loadTimeout, LOAD_TIMEOUT_MILLIS);
    }

    private void show() {
        ATRewardVideoAutoAd.show(activity, placementId, new ATRewardVideoAutoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + atAdInfo);
                // Ad details are captured first so the show report and everything after it carry
                // them.
                getATAdInfo(atAdInfo);
                reportAdInfo(AdReportKey.AD_SHOW);
                if (adDialogHelperInterface != null) {
                    adDialogHelperInterface.showAdSuccess();
                }
                // Posted so the ad's own activity is the top one when it is inspected.
                mHandler.post(() -> reportAdDetail());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + atAdInfo);
                reportAdInfo(AdReportKey.AD_PLAY_COMPLETE);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed:\n" + (adError == null ? "" : adError.getFullErrorInfo()));
                getATAdInfo(atAdInfo);
                // The code string is parsed to an int; non-numeric text gives 0 and a null error
                // gives -1.
                reportAdInfo(AdReportKey.AD_PLAY_ERROR, adError == null ? -1 : NumberUtils.parseInt(adError.getCode()), adError);
                verifyFail();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdClosed:\n" + atAdInfo);
                reportAdInfo(AdReportKey.AD_CLOSE);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + atAdInfo);
                reportAdInfo(AdReportKey.AD_CLICK);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                Log.i(TAG, "onReward:\n" + atAdInfo);
                // Refreshed from the rewarded ad so the rid and ad code passed on are those of the
                // played ad.
                getATAdInfo(atAdInfo);
                reportAdInfo(AdReportKey.AD_REWARD_SUCCESS);
                verifySuccess();
            }
        });
    }

    /**
     * The listener is called on a background thread: it waits for the URL checks and may sleep.
     */
    private void verifySuccess() {
        if (verifyDone) {
            return;
        }
        verifyDone = true;
        // Captured now so later callbacks that refresh the fields cannot change what the listener
        // receives.
        final String rid = requestId;
        final String adCodeId = netWorkPlacementId;
        new Thread(() -> {
            try {
                // await returns after CHECK_WAIT_MILLIS even if checks are still running; the
                // listener then gets only the answers collected so far, so after 10 s with one of
                // three URLs done it gets one entry.
                checkDone.await(CHECK_WAIT_MILLIS, TimeUnit.MILLISECONDS);
                if (adDialogHelperInterface != null) {
                    // A copy is passed so the check thread can keep adding without changing the
                    // list the listener holds.
                    adDialogHelperInterface.onRewardVerify(true, rid, adCodeId, new ArrayList<>(checkHttpData));
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "onRewardVerify interrupted", e);
            }
        }, "reward-verify").start();
    }

    /**
     * Failures are told on the main thread, since the listener shows a toast.
     */
    private void verifyFail() {
        if (verifyDone) {
            return;
        }
        verifyDone = true;
        mHandler.post(() -> {
            try {
                if (adDialogHelperInterface != null) {
                    // Unlike verifySuccess, the rid and ad code are read when this posted task
                    // runs, not when the failure happened.
                    adDialogHelperInterface.onRewardVerify(false, requestId, netWorkPlacementId, new ArrayList<>(checkHttpData));
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "onRewardVerify interrupted", e);
            }
        });
    }

    /**
     * Sends what the ad's own activity holds as an ad-detail report (status 103).
     */
    private void reportAdDetail() {
        // Captured now and set on each detail report, so the report keeps this attempt's id even
        // if adReportId changes before the callback runs. A null detail is sent as an empty JSON
        // object, and a null appConfig passes a null reflect setting.
        final String reportId = adReportId;
        AdMatterManagerKt.reportAdDetail((type, json) -> {
            Map<String, Object> adExtInfo = new HashMap<>();
            adExtInfo.put("type", type);
            adExtInfo.put("detail", json == null ? new JSONObject() : json);
            AdReportConfig config = newReportConfig(AdReportKey.AD_DETAIL, -1, null);
            config.adReportId = reportId;
            config.adExtInfo = adExtInfo;
            AppReportUtils.reportLoad(config);
            return Unit.INSTANCE;
        }, SplashActivity.appConfig == null ? null : SplashActivity.appConfig.adDetailReflect);
    }

    /**
     * GETs adHttps and POSTs adHttpsPost off the main thread, keeping what each answered. A failed
     * URL is reported with status 106.
     */
    private void checkAdHttp() {
        // Copies are taken so later changes to the caller's lists do not reach the check thread;
        // null lists count as empty.
        final List<String> gets = adHttps == null ? new ArrayList<>() : new ArrayList<>(adHttps);
        final List<String> posts = adHttpsPost == null ? new ArrayList<>() : new ArrayList<>(adHttpsPost);
        if (gets.isEmpty() && posts.isEmpty()) {
            // There is nothing to check, so the latch opens at once and a reward is passed on
            // without waiting.
            checkDone.countDown();
            return;
        }
        new Thread(() -> {
            try {
                // One client serves all URLs, with 5-second connect and read timeouts; URLs are
                // tried one after another, GETs first.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .readTimeout(5, TimeUnit.SECONDS)
                        .build();
                for (String url : gets) {
                    checkUrl(client, url, false);
                }
                for (String url : posts) {
                    checkUrl(client, url, true);
                }
            } finally {
                // In finally so the latch opens even if a check throws something checkUrl does not
                // catch; otherwise verifySuccess would wait the full CHECK_WAIT_MILLIS.
                checkDone.countDown();
            }
        }, "reward-ad-http-check").start();
    }

    /**
     * Records the url and body for a 2xx answer. A non-2xx answer such as 404 is reported as "HTTP
     * 404" and left out of checkHttpData. Any exception, including one for a malformed URL, is
     * logged and reported with its text.
     */
    private void checkUrl(OkHttpClient client, String url, boolean post) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (post) {
                builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}"));
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                ResponseBody responseBody = response.body();
                // The body is read before the status check, and the try block closes the response
                // either way.
                String body = responseBody == null ? null : responseBody.string();
                if (!response.isSuccessful()) {
                    reportCheckError(url, "HTTP " + response.code());
                    return;
                }
                Map<String, Object> data = new HashMap<>();
                data.put("url", url);
                data.put("body", body);
                checkHttpData.add(data);
            }
        } catch (Exception e) {
            Log.w(TAG, "ad url check failed: " + url, e);
            reportCheckError(url, String.valueOf(e));
        }
    }

    /**
     * The error text goes both into adExtInfo, next to the url, and into the config's error field.
     * The ad fields carry whatever getATAdInfo has set so far, which is nothing if play has not
     * started.
     */
    private void reportCheckError(String url, String error) {
        Map<String, Object> adExtInfo = new HashMap<>();
        adExtInfo.put("url", url);
        adExtInfo.put("error", error);
        AdReportConfig config = newReportConfig(AdReportKey.CHECK_MATERIAL_HTTP_ERROR, -1, error);
        config.adExtInfo = adExtInfo;
        AppReportUtils.reportLoad(config);
    }

    /**
     * adInfo 信息; the rid is read from the ad's local extra user_custom_data, as AdManager set it.
     */
    private void getATAdInfo(ATAdInfo atAdInfo) {
        if (atAdInfo == null) {
            return;
        }
        adCpm = String.valueOf(atAdInfo.getEcpm() * 100);
        netWorkPlacementId = atAdInfo.getNetworkPlacementId();
        topOnPlacementId = atAdInfo.getTopOnPlacementId();
        adType = String.valueOf(atAdInfo.getNetworkFirmId());
        revenue = String.valueOf(atAdInfo.getPublisherRevenue());
        headerBidding = atAdInfo.isHeaderBiddingAdsource();
        // The rid is taken only when user_custom_data is a JSONObject and rid is a String;
        // otherwise requestId keeps its previous value. Any Throwable is only logged, so the
        // caller's report still goes out.
        try {
            Map<String, Object> localExtra = atAdInfo.getLocalExtra();
            if (localExtra != null && localExtra.get("user_custom_data") instanceof JSONObject) {
                Object rid = ((JSONObject) localExtra.get("user_custom_data")).opt("rid");
                if (rid instanceof String) {
                    requestId = (String) rid;
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "read rid", e);
        }
    }

    private void reportAdInfo(int status) {
        reportAdInfo(status, -1, null);
    }

    private void reportAdInfo(int status, int reason, Object error) {
        AppReportUtils.reportLoad(newReportConfig(status, reason, error));
    }

    /**
     * Shared by every report of this class: the ad fields as they stand now, the attempt's
     * adReportId, the played ad's rid as adRequestId, and the format RewardedVideo.
     */
    private AdReportConfig newReportConfig(int status, int reason, Object error) {
        AdReportConfig config = new AdReportConfig();
        config.adsenseId = topOnPlacementId;
        config.adsenseName = AdNameEnum.getName(placementId);
        config.status = status;
        config.adCodeId = netWorkPlacementId;
        config.adCodeName = AdNameEnum.getName(netWorkPlacementId);
        config.type = adType;
        config.adReportId = adReportId;
        config.reason = reason;
        config.revenue = revenue;
        config.ecpm = adCpm;
        config.error = error;
        config.adFormat = "RewardedVideo";
        config.headerBidding = headerBidding;
        config.adRequestId = requestId;
        return config;
    }
}
