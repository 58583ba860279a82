/*
 * Loads and shows a banner for one placement in a container view, and reports load, show, click,
 * close and failure events. loadBannerAd stores the placement and container, then
 * initATbannerAdListener creates a view sized from the screen width, adds it to the container and
 * attaches the listener; only after that is loadAd called. onBannerShow copies the shown ad's info
 * into fields that every later report reads. All reports from one instance share a single report
 * id that is generated lazily.
 */
package com.selrinia.aprilIdiom.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.selrinia.apiutils.util.NumberUtils;
import com.selrinia.aprilIdiom.dto.AdReportConfig;
import com.selrinia.aprilIdiom.dto.AdReportKey;
import com.selrinia.aprilIdiom.network.logReport.AdNameEnum;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.util.MainUtil;
import com.selrinia.aprilIdiom.util.RUtil;
import com.selrinia.aprilIdiom.util.StringUtils;
import com.selrinia.aprilIdiom.util.UIUtils;

import java.util.UUID;

public class BannerAdManager {
    private final String TAG = BannerAdManager.class.getSimpleName();
    private String adId;
    private ATBannerView mBannerView;
    private ViewGroup viewGroup;
    /**
     * Becomes true when a load succeeds and false when one fails.
     */
    public boolean mIsLoaded; //广告位是否加载完成

    private String adReportId = "";
    private String topOnPlacementId;
    private String netWorkPlacementId;
    private String adType;
    private String adCpm;
    private String revenue;
    private String responseAdId;
    private int headerBidding;
    private String adFormat;

    /**
     * With no container given, getBannerContainer chooses one from the placement id.
     */
    public void loadBannerAd(String adId) {
        loadBannerAd(adId, null);
    }

    /**
     * Both fields must be set before initATbannerAdListener runs, since it reads adId for sizing
     * and the container through getBannerContainer.
     */
    public void loadBannerAd(String adId, ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        this.adId = adId;


        /**
         * 初始化广告
         */
        initATbannerAdListener(adId);

        /**
         * 加载广告
         */
        mBannerView.loadAd();

    }


    /**
     * 初始化TopOn Banner广告
     */

    public void initATbannerAdListener(String placementId) {
        mBannerView = new ATBannerView(MainUtil.mainActivity);
        mBannerView.setPlacementId(placementId);
        // Height follows from the width: on a 1080 px screen, the two named placements get 1080 /
        // 6.4 = 168.75, truncated to 168; every other placement gets 1080 / 3.2 = 337.5, truncated
        // to 337.
        int screenWidth = UIUtils.getResources().getDisplayMetrics().widthPixels;
        int screenHeight;
        // 640 宽高比的 banner 位
        if (adId.equals("b1fbr3n2o5j7mp") || adId.equals("b1fbr3n2nese1p")) {
            screenHeight = (int) (screenWidth / 6.4f);
        } else {
            screenHeight = (int) (screenWidth / 3.2f);
        }
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));
        // The view is added now, but the container is only made visible once the banner loads.
        getBannerContainer().addView(mBannerView);

        //设置广告监听
        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isRefresh, ATAdInfo entity, boolean isSuccess) {
                Log.i(TAG, "onDeeplinkCallback:" + entity.toString() + "--status:" + isSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo
                    networkConfirmInfo) {
                Log.i(TAG, "onDeeplinkCallback:" + entity.toString() + "--status:" + networkConfirmInfo.toString());
            }

            @Override
            public void onBannerLoaded() {
                Log.i(TAG, "onBannerLoaded");
                // The container is shown only after the request and request-success reports are
                // sent.
                mIsLoaded = true;
                reportAdInfo(AdReportKey.AD_REQUEST);
                //加载
                reportAdInfo(AdReportKey.AD_REQUEST_SUCCESS);
                getBannerContainer().setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                mIsLoaded = false;
                Log.i(TAG, "onBannerFailed: " + adError.getFullErrorInfo());
                // A load failure is reported with the AD_PLAY_ERROR status, not a request-error
                // status, and the error code is parsed into reason.
                reportAdInfo(AdReportKey.AD_PLAY_ERROR, NumberUtils.parseInt(adError.getCode()), adError);
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.i(TAG, "onBannerClicked:" + entity.toString());
                reportAdInfo(AdReportKey.AD_CLICK);
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.i(TAG, "onBannerShow:" + entity.toString());
                // The ad info is copied into the fields before the show report is sent, so that
                // report and every later one carry the shown ad's values.
                getATAdInfo(entity);
                reportAdInfo(AdReportKey.AD_SHOW);
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                Log.i(TAG, "onBannerClose:" + entity.toString());
                // The view is removed only while it is still attached, which avoids a cast on a
                // null parent.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
                reportAdInfo(AdReportKey.AD_CLOSE);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.i(TAG, "onBannerAutoRefreshed:" + entity.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.i(TAG, "onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
            }
        });

    }

    /**
     * 获取bannerContainer
     */
    public ViewGroup getBannerContainer() {
        // The first lookup is stored in viewGroup, so every later call returns the same container.
        // Placement b1fbr3n2nese1p uses the top container, b1fbr3n2o5j7mp the bottom one, and any
        // other placement the 300 bottom container.
        if (viewGroup != null) {
            return viewGroup;
        }

        if ("b1fbr3n2nese1p".equals(adId)) {

            return viewGroup = MainUtil.mainActivity.findViewById(RUtil.getTopBannerContainerId());
        } else if ("b1fbr3n2o5j7mp".equals(adId)) {
            return viewGroup = MainUtil.mainActivity.findViewById(RUtil.getBottomBannerContainerId());
        }

        return viewGroup = MainUtil.mainActivity.findViewById(RUtil.getBottomBannerContainerId300());
    }

    /**
     * 消失
     */
    public void missBannerView() {
        // Removes every child, including the banner, then hides the container so it takes up no
        // space.
        getBannerContainer().removeAllViews();
        getBannerContainer().setVisibility(View.GONE);

    }

    /**
     * The close report is sent first, then the container is cleared, and only then is the SDK view
     * destroyed.
     */
    public void destroy() {
        reportAdInfo(AdReportKey.AD_CLOSE);
        missBannerView();
        if (mBannerView != null) {
            mBannerView.destroy();
        }


    }


    private void reportAdInfo(int status) {
        reportAdInfo(status, -1, null);
    }

    private void reportAdInfo(int status, int reason, Object error) {
        // The ad code name is looked up from the network placement id, which stays null until a
        // banner has been shown.
        String adCodeName = AdNameEnum.getName(netWorkPlacementId);
        AdReportConfig adReportConfig = new AdReportConfig();
        adReportConfig.adsenseId = adId;
        adReportConfig.adsenseName = AdNameEnum.getName(adId);
        adReportConfig.status = status;
        adReportConfig.adCodeId = netWorkPlacementId;
        adReportConfig.adCodeName = adCodeName;
        adReportConfig.type = adType;
        adReportConfig.reason = reason;
        adReportConfig.error = error;
        adReportConfig.adReportId = getRequestId();
        adReportConfig.revenue = revenue;
        adReportConfig.ecpm = adCpm;
        adReportConfig.adFormat = adFormat;
        adReportConfig.headerBidding = headerBidding;
        AppReportUtils.reportLoad(adReportConfig);
    }

    public void getATAdInfo(ATAdInfo adInfo) {
        if (adInfo != null) {
            // The eCPM is multiplied by 100 before it is stored as a string; for example, 1.5
            // becomes "150.0".
            adCpm = String.valueOf(adInfo.getEcpm() * 100d);
            netWorkPlacementId = adInfo.getNetworkPlacementId();//广告ID
            adFormat = adInfo.getTopOnAdFormat();//广告形式
            topOnPlacementId = adInfo.getTopOnPlacementId();//广告位
            adType = String.valueOf(adInfo.getNetworkFirmId());//广告平台类型
            revenue = String.valueOf(adInfo.getPublisherRevenue());//广告收益
            headerBidding = adInfo.isHeaderBiddingAdsource();
        }
    }

    /**
     * The id is generated only once per instance, the first time it is needed, and then reused for
     * every report that instance sends.
     */
    private String getRequestId() {
        if (StringUtils.isEmpty(adReportId)) {
            adReportId = UUID.randomUUID().toString().replaceAll("-", "");
        }

        return adReportId;

    }
}
