/*
 * Runs the rewarded-video flow. show checks location permission, then getAd asks the server
 * whether an ad may play. The server reply also stores the banner flag and may switch the ad
 * group. When play is allowed, RewardAdManager shows the ad. On a verified reward, TaskUtils saves
 * it and receives the current after-reward dialog. adCompleteDialog shows or updates that dialog,
 * and its "again" button runs the flow once more. One shared instance keeps the selected ad group
 * and the dialog between calls.
 */
package com.sdk;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selrinia.aprilIdiom.ad.AdManager;
import com.selrinia.aprilIdiom.ad.InterFullAdManager;
import com.selrinia.aprilIdiom.ad.RewardAdManager;
import com.selrinia.aprilIdiom.ad.group.MajorUtil;
import com.selrinia.aprilIdiom.application.InitSdk;
import com.selrinia.aprilIdiom.dto.AMapInfo;
import com.selrinia.aprilIdiom.dto.ATAdCacheInfoModel;
import com.selrinia.aprilIdiom.dto.AdDialogRewardInfo;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.JudgeRewardAdShowDTO;
import com.selrinia.aprilIdiom.dto.TaskRewardReqModel;
import com.selrinia.aprilIdiom.manager.AdIpCheckManager;
import com.selrinia.aprilIdiom.module.main.MainActivity;
import com.selrinia.aprilIdiom.module.task.TaskUtils;
import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.uiwidget.dialog.AfterRewardAgainDialog;
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.AdDialogHelperInterface;
import com.selrinia.aprilIdiom.uiwidget.dialog.jumpDialog.ExchangeFragmentDialog;
import com.selrinia.aprilIdiom.util.LocationUtils;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.MainUtil;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;

import java.util.List;
import java.util.Map;

public class VideoAdUtil {

    private static VideoAdUtil videoAdUtil;

    public static VideoAdUtil getInstance() {
        // The null check and the creation both run under the class lock, so concurrent first
        // callers get one instance.
        synchronized (VideoAdUtil.class) {
            if (videoAdUtil == null) {
                synchronized (VideoAdUtil.class) {
                    videoAdUtil = new VideoAdUtil();
                }
            }
            return videoAdUtil;
        }
    }

    /**
     * 激励视频广告类型
     */
    private final int REWARD_AD_TYPE = 1;
    /**
     * 奖励后再看一次的弹窗
     */
    private AfterRewardAgainDialog afterRewardAgainDialog;

    public void show(String moreId, String eventName, int taskId, int rewardId) {
        try {

            // Only errors thrown while this call runs are caught and logged. Callbacks that fire
            // later are outside this try.
            checkAdIsShowForServer(moreId, eventName, taskId, rewardId);
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
    }

    private void checkAdIsShowForServer(String moreId, String eventName, int taskId, int rewardId) {
        // The cache info and box id are read before the permission request, so getAd uses the
        // values from when show was called.
        ATAdCacheInfoModel adCacheInfoModel = AdManager.getInstance().getAdCacheInfoModel();
        String boxId = InitSdk.getInstance().getBoxId();

        try {
            // getAd runs only when the listener reports a result. An exception from the permission
            // helper is logged and no ad is requested.
            LocationUtils.INSTANCE.checkAndRequestLocationPermission(MainActivity.getInstance(), new LocationUtils.OnLocationResultListener() {

                @Override
                public void onPermissionResult(AMapInfo locationInfo) {
                    getAd(taskId, adCacheInfoModel, boxId, locationInfo, moreId, eventName, rewardId);
                }
            });
        } catch (Exception e) {
            com.selrinia.apiutils.util.LogUtils.d("error", e.toString());
        }
    }

    private void showRewardAdVideo(String moreId, String eventName, int taskId, int rewardId, List<String> adHttps, List<String> adHttpsPost) {
        LogUtils.d("eventName = " + eventName);
        AdDialogRewardInfo adDialogRewardInfo = new AdDialogRewardInfo();
        // The dialog info uses fixed defaults and the reward-ad id; no money or doubling is set
        // here.
        adDialogRewardInfo.taskid = 0;
        adDialogRewardInfo.money = "";
        adDialogRewardInfo.isDouble = false;
        adDialogRewardInfo.doubleReward = "";
        adDialogRewardInfo.adShowType = 0;
        adDialogRewardInfo.adId = "b1fbr3n2orimno";
        // A rewardId of 0 falls back to the task id. For example, show(moreId, "", 310, 0) gives
        // 310, while a rewardId of 5 stays 5.
        int finalRewardId = rewardId == 0 ? taskId : rewardId;
        RewardAdManager rewardAdManager = new RewardAdManager(((AppCompatActivity) MainUtil.mainActivity), adDialogRewardInfo, finalRewardId, adHttps, adHttpsPost);
        rewardAdManager.addAdDialogListener(new AdDialogHelperInterface() {
            @Override
            public void showAdSuccess() {

            }

            //奖励校验结果
            @Override
            public void onRewardVerify(boolean rewardVerify, String requestId, String adCodeId, List<Map<String, Object>> checkHttpData) throws InterruptedException {
                // A failed verification tells the client "videoAdFail", shows a toast and loads an
                // interstitial ad.
                if (!rewardVerify) {
                    NativeApi.callClient("videoAdFail", null);
                    Toast.makeText(MainUtil.mainActivity, "广告飞走了", Toast.LENGTH_SHORT).show();
                    showInterFullAd();
                    return;
                }

                // Tasks 20 and 340 save no reward here. Other tasks block the callback thread for
                // 500 ms before saving.
                if (taskId != 20 && taskId != 340) {
                    Thread.sleep(500);
                    saveTaskReward(requestId, adCodeId, checkHttpData);
                }

            }

            // Each field is concatenated with "", so a null id is sent as the text "null".
            // afterRewardAgainDialog is passed as it stands at save time and may be null.
            private void saveTaskReward(String requestId, String adCodeId, List<Map<String, Object>> checkHttpData) {
                String userId = PreferenceUtils.getUserId();
                String boxId = InitSdk.getInstance().getBoxId();
                TaskRewardReqModel taskRewardReqModel = new TaskRewardReqModel();
                taskRewardReqModel.setTaskId(taskId);
                taskRewardReqModel.setRewardId(finalRewardId);
                taskRewardReqModel.setAdCodeId(adCodeId + "");
                taskRewardReqModel.setUserId(userId + "");
                taskRewardReqModel.setBoxId(boxId + "");
                taskRewardReqModel.setMoreId(moreId + "");
                taskRewardReqModel.setRequestId(requestId + "");
                TaskUtils.getInstance().saveTaskReward(taskRewardReqModel, afterRewardAgainDialog, checkHttpData);
            }
        });

        // The listener is registered before showAd, so it is in place when the ad's callbacks
        // arrive.
        rewardAdManager.showAd();
    }

    /**
     * A new manager is created on each call.
     */
    public void showInterFullAd() {
        InterFullAdManager interFullAdManager = new InterFullAdManager();
        interFullAdManager.loadInterAd();
    }

    /**
     * 激励视频广告播放结束
     */
    public void adCompleteDialog(int rewardCoin, boolean showAgainBtn, String moreId) {
        // A zero or negative reward skips the dialog and only sends "videoAdComplete" to the
        // client.
        if (rewardCoin <= 0) {
            NativeApi.callClient("videoAdComplete", null);
            return;
        }
        // The dialog is created and shown once. Later calls only update the existing dialog's
        // button and coin amount.
        if (afterRewardAgainDialog == null) {
            afterRewardAgainDialog = new AfterRewardAgainDialog();
            afterRewardAgainDialog.show();
        }
        afterRewardAgainDialog.setAgainBtnShow(showAgainBtn);
        afterRewardAgainDialog.setRewardCoin(rewardCoin);
        Log.d("globalTest", "adCompleteDialog-----------------------" + String.valueOf(rewardCoin));

        // The click handler is added again on each call. exit clears the field, so the next reward
        // builds a new dialog.
        afterRewardAgainDialog.addAgainBtnClick(new AfterRewardAgainDialog.AgainBtnClick() {
            @Override
            public void click(int rewardCoin) {
                // "Again" restarts the flow with task 310 and reward 0, so finalRewardId becomes
                // 310. It keeps moreId and uses an empty event name.
                show(moreId, "", 310, 0);
            }

            @Override
            public void exit() {
                if (afterRewardAgainDialog != null) {
                    afterRewardAgainDialog.dismissAllowingStateLoss();
                    afterRewardAgainDialog = null;
                }
            }
        });
    }

    /**
     * Starts at -1 so the first non-negative group from the server is always applied.
     */
    private int adGroup = -1;

    private void getAd(int taskId, ATAdCacheInfoModel adCacheInfoModel, String boxId, AMapInfo locationInfo,
                       String moreId, String eventName, int rewardId) {
        // The request uses the reward ad type, the cached rid and ad code id, the user id and the
        // location result.
        IdiomCommonApi.getAd(taskId, adCacheInfoModel.getRid(), adCacheInfoModel.getAdCodeId(), boxId, PreferenceUtils.getUserId(), REWARD_AD_TYPE, locationInfo, new HttpCallback<JudgeRewardAdShowDTO>() {
            @Override
            public void onRequestSuccess(JudgeRewardAdShowDTO judgeRewardAdShowDTO) {

                // The banner flag is saved from every successful reply, even when the video may
                // not play.
                PreferencesUtils.putBoolean("showAnotherAd", judgeRewardAdShowDTO.data.showAnotherAd);
                // For example, with adGroup -1 and groupId 2, group 2 is selected and stored. A
                // later reply with 2 is skipped, and a negative groupId is ignored.
                if (judgeRewardAdShowDTO.data.groupId >= 0 && judgeRewardAdShowDTO.data.groupId != adGroup) {
                    adGroup = judgeRewardAdShowDTO.data.groupId;
                    MajorUtil.selectAdGroup(judgeRewardAdShowDTO.data.groupId, "b1fbr3n2orimno");
                }
                //广告可以展示
                if (judgeRewardAdShowDTO.data.show) {
                    // The ad IPs are checked and a risk report is sent before the video plays,
                    // using the cached rid and ad code id.
                    AdIpCheckManager.INSTANCE.checkAdIp(adCacheInfoModel.getRid(), adCacheInfoModel.getAdCodeId(), judgeRewardAdShowDTO.data.adIps);
                    AppReportUtils.checkRiskReport(MainActivity.getInstance(), adCacheInfoModel.getRid(), adCacheInfoModel.getAdCodeId());
                    showRewardAdVideo(moreId, eventName, taskId, rewardId, judgeRewardAdShowDTO.data.adHttps, judgeRewardAdShowDTO.data.adHttpsPost);
                } else {
                    // If the server refuses, its message is shown and no ad plays.
                    Toast.makeText(MainUtil.mainActivity, judgeRewardAdShowDTO.data.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRequestError(BaseDTO result) {
                super.onRequestError(result);
                Toast.makeText(MainUtil.mainActivity, "当前没有广告哦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(Exception error) {
                // A network failure shows nothing here and is only handed to the base callback.
                super.onNetworkFailure(error);
            }
        });

    }

    /**
     * Opens the exchange dialog on the main activity's fragment manager with an empty tag.
     */
    public void showExchangeFragmentDialog(String requestId, int rewardId, String userId, String showName) {
        ExchangeFragmentDialog exchangeFragmentDialog = new ExchangeFragmentDialog(requestId, rewardId, userId, showName);
        exchangeFragmentDialog.show(MainUtil.mainActivity, ((AppCompatActivity) MainUtil.mainActivity).getSupportFragmentManager(), "");
    }


}
