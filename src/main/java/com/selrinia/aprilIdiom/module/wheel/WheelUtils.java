/*
 * Sends a reward redemption request with the user's address, email, mobile number and name. On
 * success it copies the returned item's fields into a JSON object and passes it to the client
 * through NativeApi as "exchangeFragmentSuccess", then shows a success toast. On a failed call, an
 * error result or a network failure it shows a busy toast instead. getInstance hands out one
 * shared instance.
 */
package com.selrinia.aprilIdiom.module.wheel;

import android.widget.Toast;

import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.TaskRewardDTO;
import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.util.MainUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class WheelUtils {
    private static WheelUtils mWheelUtils;

    /**
     * The whole body locks on the class, so concurrent first calls still create only one instance.
     */
    public static WheelUtils getInstance() {

        synchronized (WheelUtils.class) {
            if (mWheelUtils == null) {
                synchronized (WheelUtils.class) {
                    mWheelUtils = new WheelUtils();
                }
            }
            return mWheelUtils;
        }
    }

    public void redeemReward(String requestId,Integer taskId,String userId,String address,String email,String mobile,String name){
        IdiomCommonApi.redeemReward(requestId, taskId, userId, address, email, mobile, name, new HttpCallback<TaskRewardDTO>(){
            @Override
            public void onRequestSuccess(TaskRewardDTO taskRewardDTO) throws JSONException {
                // Reads data.gameData straight from the success result, so both must be non-null
                // there. Every field is copied under its own key.
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("showName",taskRewardDTO.data.gameData.getShowName());
                jsonObject.put("imgUrl",taskRewardDTO.data.gameData.getImgUrl());
                jsonObject.put("showReward",taskRewardDTO.data.gameData.getShowReward());
                jsonObject.put("reward",taskRewardDTO.data.gameData.getReward());
                jsonObject.put("info",taskRewardDTO.data.gameData.getInfo());
                jsonObject.put("rewardType",taskRewardDTO.data.gameData.getRewardType());
                jsonObject.put("status",taskRewardDTO.data.gameData.isStatus());
                jsonObject.put("id",taskRewardDTO.data.gameData.getId());
                // The client receives the JSON under the name "exchangeFragmentSuccess" before the
                // toast is shown.
                NativeApi.callClient("exchangeFragmentSuccess",jsonObject);
                // Toasts here use MainUtil.mainActivity as their context, not a screen passed in
                // by the caller.
                Toast.makeText(MainUtil.mainActivity,"恭喜你，兑换成功！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<TaskRewardDTO> call, Response<TaskRewardDTO> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<TaskRewardDTO> call, Throwable t) {
                super.onFailure(call, t);
                Toast.makeText(MainUtil.mainActivity,"系统繁忙",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestError(BaseDTO result) {
                super.onRequestError(result);
                Toast.makeText(MainUtil.mainActivity,"系统繁忙",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetworkFailure(Exception error) {
                super.onNetworkFailure(error);
                Toast.makeText(MainUtil.mainActivity,"系统繁忙",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
