/*
 * Shared helper that runs two task requests and forwards their results to the native bridge
 * (NativeApi.callClient) and the video ad helper. showTaskList passes the task list data to the
 * client as JSON. On success, saveTaskReward shows the ad completion dialog, runs task-specific
 * follow-ups (a withdrawal for task 20, an exchange dialog for task 41) and reports game reward
 * data as "videoAdComplete". It then may show an interstitial, depending on
 * SplashActivity.homeAuditInfo. On a server error it calls missAgainButton on the dialog, shows a
 * toast with the message and shows an interstitial.
 */
package com.selrinia.aprilIdiom.module.task;

import android.util.Log;
import android.widget.Toast;

import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.TaskListDTO;
import com.selrinia.aprilIdiom.dto.TaskRewardDTO;
import com.selrinia.aprilIdiom.dto.TaskRewardReqModel;
import com.selrinia.aprilIdiom.module.splash.SplashActivity;
import com.selrinia.aprilIdiom.module.withdraw.WithdrawUtils;
import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.uiwidget.dialog.AfterRewardAgainDialog;
import com.selrinia.aprilIdiom.util.CollectionUtils;
import com.selrinia.aprilIdiom.util.MainUtil;
import com.sdk.VideoAdUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class TaskUtils {
    private static TaskUtils mTaskUtils;
    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls share one
     * object.
     */
    public static TaskUtils getInstance() {
        synchronized (TaskUtils.class) {
            if (mTaskUtils == null) {
                synchronized (TaskUtils.class) {
                    mTaskUtils = new TaskUtils();
                }
            }
            return mTaskUtils;
        }
    }

    public void showTaskList(Integer userId) {
        IdiomCommonApi.showTaskList(userId, new HttpCallback<TaskListDTO>() {
            @Override
            public void onRequestSuccess(TaskListDTO taskListDTO) throws JSONException {
                try {
                    // data is cast to a Map for JSONObject. If that cast or the conversion fails,
                    // "showTaskListSuccess" is still sent, with an empty object.
                    NativeApi.callClient("showTaskListSuccess",new JSONObject((Map) taskListDTO.data));
                }catch (Exception e){
                    NativeApi.callClient("showTaskListSuccess",new JSONObject());
                }

            }
        });
    }


    public void saveTaskReward(TaskRewardReqModel taskRewardReqModel, AfterRewardAgainDialog afterRewardAgainDialog, List<Map<String, Object>> checkHttpData) {
        // The request body is the model's fields as a map, plus the caller's list under the key
        // "checkHttpData".
        HashMap<String, Object> map = CollectionUtils.pojoToMap(taskRewardReqModel);
        map.put("checkHttpData",checkHttpData);
        IdiomCommonApi.saveTaskReward( map, new HttpCallback <TaskRewardDTO>() {
            @Override
            public void onRequestSuccess(TaskRewardDTO taskRewardDTO) throws JSONException {
                JSONObject object = new JSONObject();
                // The goldMoreData block drives the completion dialog and the task-specific steps.
                // Without it, only the game-data and interstitial steps below run.
                if (taskRewardDTO.data.goldMoreData != null) {
                    Log.d("globalTest", "saveTaskReward-----------------------" + taskRewardDTO.data.goldMoreData.moreStatus);
                    VideoAdUtil.getInstance().adCompleteDialog(taskRewardDTO.data.goldMoreData.goldVal, taskRewardDTO.data.goldMoreData.moreStatus, taskRewardDTO.data.goldMoreData.moreId);
                    // Without game data, the client gets "videoAdComplete" with a null payload
                    // here. With game data, the event is sent further down with a filled object.
                    if (taskRewardDTO.data.gameData == null) {
                        NativeApi.callClient("videoAdComplete", null);
                        Log.d("taskUtil", "null");
                    }
                    // Only task ids 20 and 41 have extra steps; any other id falls through to the
                    // game-data handling.
                    switch (taskRewardReqModel.getTaskId()){
                        case 20:
                            //提现
                            WithdrawUtils.getInstance().withdraw(taskRewardReqModel.getAdCodeId(),2,String.valueOf(taskRewardReqModel.getCashId()),taskRewardReqModel.getRequestId(),false);
                            break;
                            // Task 41 returns early, so it skips the game-data event and the
                            // flag-gated interstitial below and shows an interstitial here in
                            // every case.
                            case 41:
                            VideoAdUtil.getInstance().showExchangeFragmentDialog(taskRewardReqModel.getRequestId(),taskRewardReqModel.getRewardId(),taskRewardReqModel.getUserId(),taskRewardDTO.data.goldData.showName);
                            VideoAdUtil.getInstance().showInterFullAd();
                            return;
                    }

                }
                // Copies eight game-data fields into the "videoAdComplete" payload. This step runs
                // for every response except task 41 with goldMoreData.
                if (taskRewardDTO.data.gameData != null) {
                    object.put("showName", taskRewardDTO.data.gameData.getShowName());
                    object.put("imgUrl", taskRewardDTO.data.gameData.getImgUrl());
                    object.put("showReward", taskRewardDTO.data.gameData.getShowReward());
                    object.put("reward", taskRewardDTO.data.gameData.getReward());
                    object.put("info", taskRewardDTO.data.gameData.getInfo());
                    object.put("rewardType", taskRewardDTO.data.gameData.getRewardType());
                    object.put("status", taskRewardDTO.data.gameData.isStatus());
                    object.put("id", taskRewardDTO.data.gameData.getId());
                    NativeApi.callClient("videoAdComplete", object);
                    Log.d("taskUtil", object.toString());
                }
                // The interstitial after a reward depends on the showInterAd flag of
                // SplashActivity.homeAuditInfo.
                if (SplashActivity.homeAuditInfo.showInterAd) {
                    VideoAdUtil.getInstance().showInterFullAd();
                }
            }
            @Override
            public void onResponse(Call<TaskRewardDTO> call, Response<TaskRewardDTO> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<TaskRewardDTO> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestError(BaseDTO result) {
                // The dialog argument may be null when the caller has none; otherwise
                // missAgainButton is called on it before the toast.
                if (afterRewardAgainDialog != null) {
                    afterRewardAgainDialog.missAgainButton();
                }
                // The toast uses the stored main activity as its context and shows the server's
                // message. An interstitial follows even though the reward request failed.
                Toast.makeText(MainUtil.mainActivity, result.message, Toast.LENGTH_SHORT).show();
                VideoAdUtil.getInstance().showInterFullAd();
                super.onRequestError(result);
            }

            @Override
            public void onNetworkFailure(Exception error) {
                super.onNetworkFailure(error);
            }
        });
    }
}
