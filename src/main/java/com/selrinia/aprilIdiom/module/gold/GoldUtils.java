/*
 * Singleton that fetches the user's gold data from the server through IdiomCommonApi and passes it
 * to the web client with NativeApi.callClient. getUserGold and inviterAndStudent each build a
 * JSONObject from the response DTO in their success callback and send it under an event name. On
 * error they show a toast and send a matching Fail event with null data, then fall back to the
 * base HttpCallback error handling. qRcode sends a caller-given QR link and keeps that payload in
 * the public QRcodeObject field.
 */
package com.selrinia.aprilIdiom.module.gold;

import com.hjq.toast.ToastUtils;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.GetUserGoldDTO;
import com.selrinia.aprilIdiom.dto.GoldGradeInfo;
import com.selrinia.aprilIdiom.dto.InviterGoldAndStudentDTO;
import com.selrinia.aprilIdiom.module.withdraw.WithdrawUtils;
import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldUtils {

    private static GoldUtils mGoldUtils;
    /**
     * The whole check-and-create runs under the GoldUtils class lock, so concurrent first calls
     * get the same instance.
     */
    public static GoldUtils getInstance() {
        synchronized (GoldUtils.class) {
            if (mGoldUtils == null) {
                synchronized (WithdrawUtils.class) {
                    mGoldUtils = new GoldUtils();
                }
            }
            return mGoldUtils;
        }
    }

    /**
     * Last payload sent by qRcode, replaced on each call; null until the first call.
     */
    public JSONObject QRcodeObject;

    public void getUserGold() {
        // A load report for userGold is sent before the request starts.
        AppReportUtils.reportLoad("userGold");
        // The user id is stored as a string in preferences and converted with StringUtils.str2int.
        IdiomCommonApi.getUserGold(StringUtils.str2int(PreferenceUtils.getUserId()), new HttpCallback<GetUserGoldDTO>() {
            @Override
            public void onRequestSuccess(GetUserGoldDTO getUserGoldDTO) {
                JSONObject userGold = new JSONObject();
                JSONArray cashArray = new JSONArray();
                // Any exception while building, including one from a null data or cashInfos, is
                // rethrown unchecked, so userGold is never sent with a partial payload.
                try {
                    userGold.put("goldVal", getUserGoldDTO.data.getGoldVal());// 总的金果
                    userGold.put("money", getUserGoldDTO.data.getMoney());// 总的元

                    // Each tier is copied with cnt, userCnt and status as well, fields that
                    // GoldUtil's sample tiers do not have.
                    for (GoldGradeInfo gradeInfo : getUserGoldDTO.data.cashInfos) {
                        JSONObject cashInfo = new JSONObject();
                        cashInfo.put("goldVal", gradeInfo.getGoldVal());//金果数量
                        cashInfo.put("id", gradeInfo.getId());//ID
                        cashInfo.put("money", gradeInfo.getMoney());//金额
                        cashInfo.put("cnt", gradeInfo.getCnt());
                        cashInfo.put("userCnt", gradeInfo.getUserCnt());
                        cashInfo.put("status", gradeInfo.getStatus());
                        cashArray.put(cashInfo);
                    }
                    userGold.put("cashInfos", cashArray);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                NativeApi.callClient("userGold", userGold);
            }

            @Override
            public void onRequestError(BaseDTO baseDTO) {
                ToastUtils.show("获取金果异常");
                // The failure event carries null instead of a JSON object.
                NativeApi.callClient("userGoldFail", null);
                super.onRequestError(baseDTO);
            }
        });
    }

    /**
     * Sends the user's invite gold and invite count to the web side as getInviterGold. On failure
     * it shows a toast and sends getInviterGoldFail.
     */
    public void inviterAndStudent(int userId) {
        IdiomCommonApi.inviterAndStudent(userId, new HttpCallback<InviterGoldAndStudentDTO>() {
            @Override
            public void onRequestSuccess(InviterGoldAndStudentDTO inviterGoldAndStudentDTO) throws JSONException {
                JSONObject inviterGold = new JSONObject();
                inviterGold.put("goldVal", inviterGoldAndStudentDTO.data.getInviteGoldVal());
                inviterGold.put("inviteCnt", inviterGoldAndStudentDTO.data.getInviteCnt());
                NativeApi.callClient("getInviterGold", inviterGold);
            }

            @Override
            public void onRequestError(BaseDTO baseDTO) {
                ToastUtils.show("邀请人金果展示异常");
                NativeApi.callClient("getInviterGoldFail", null);
                super.onRequestError(baseDTO);
            }
        });
    }

    /**
     * The JSONException branch is only reached if put fails on this single string key.
     */
    public void qRcode(String QRcode) {
        QRcodeObject = new JSONObject();
        try {
            QRcodeObject.put("QRcode", QRcode);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        NativeApi.callClient("getPeachAndPlum", QRcodeObject);
    }
}
