/*
 * Logs the user in: when a user id and signature are already stored in preferences they go
 * straight to the native layer; otherwise WeChat authorisation runs and its profile is posted to
 * the app server through IdiomCommonApi. A successful server reply is saved and reported as
 * loginComplete, followed by a home config refresh. A reply without a body, an error callback or a
 * JSON failure ends in loginFail, which reports loginFail and shows a toast.
 */
package com.selrinia.aprilIdiom.util.wechat;

import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.selrinia.api.WeChatClient;
import com.selrinia.api.listener.OnWeChatAuthLoginListener;
import com.selrinia.api.net.response.AccessTokenInfo;
import com.selrinia.api.net.response.WeChatUserInfo;
import com.selrinia.aprilIdiom.application.InitSdk;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.LoginResultDto;
import com.selrinia.aprilIdiom.manager.HomeConfigManager;
import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.ShareTraceUtils;
import com.selrinia.aprilIdiom.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginUtils {



    /**
     * Overwritten on every server login request with the stored shareUserId, or with an empty
     * string when none is saved.
     */
    public String inviteId;
    private static WeChatLoginUtils weChatLoginUtils;

    /**
     * Creates the shared instance lazily, and the whole check runs under the class lock, so
     * concurrent first calls still get one instance.
     */
    public static WeChatLoginUtils getInstance() {
        synchronized (WeChatLoginUtils.class) {
            if (weChatLoginUtils == null) {
                synchronized (WeChatLoginUtils.class) {
                    weChatLoginUtils = new WeChatLoginUtils();
                }
            }
            return weChatLoginUtils;
        }
    }


    /**
     * True only when both the stored user id and the stored signature are non-empty by
     * StringUtils.isEmpty; if either one is missing, the result is false.
     */
    public static boolean isLogin() {
        String userId = PreferenceUtils.getUserId();
        String md5User = PreferenceUtils.getMd5User();
        if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(md5User)) {
            return true;
        }
        return false;
    }

    public void login() {
        JSONObject localSaveId = getLocalSaveId();
        if (localSaveId != null) {
            // This payload carries userId and sign but no ts, unlike the payload built after a
            // server login.
            NativeApi.callClient("loginComplete", localSaveId);
            HomeConfigManager.INSTANCE.initHomeConfig(null);
        } else {
            WeChatClient.INSTANCE.authLogin(new OnWeChatAuthLoginListener() {
                @Override
                public void onWeChatAuthLoginSuccess(AccessTokenInfo accessToken, WeChatUserInfo weChatUserInfo) {
                    if (weChatUserInfo != null) {
                        // The WeChat profile fields are passed by position as unionId, userName,
                        // avatar and openId, so their order must match the reqLogin parameters.
                        reqLogin(weChatUserInfo.getUnionid(),
                                weChatUserInfo.getNickname(),
                                weChatUserInfo.getHeadimgurl(),
                                weChatUserInfo.getOpenid());
                    } else {
                        ToastUtils.show("微信登录异常");
                    }
                }

                @Override
                public void onWeChatError(int errorCode) {
                    ToastUtils.show("微信登录异常");
                }
            });
        }
    }

    /**
     * Builds a JSON object with userId and sign from preferences, or returns null when either
     * value is empty, which makes login fall back to WeChat authorisation.
     */
    private JSONObject getLocalSaveId() {
        JSONObject jsonObject = null;
        try {
            String userId = PreferenceUtils.getUserId();
            String md5User = PreferenceUtils.getMd5User();
            if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(md5User)) {
                jsonObject = new JSONObject();
                jsonObject.put("userId", userId);
                jsonObject.put("sign", md5User);
            }
        } catch (Exception e) {

        }
        return jsonObject;
    }


    private void reqLogin(String unionId, String userName, String avatar, String openId) {
        inviteId = PreferencesUtils.getString("shareUserId", "");
        String boxId = InitSdk.getInstance().getBoxId();
        IdiomCommonApi.login(unionId, userName, avatar, openId, inviteId, ShareTraceUtils.getShareId(), boxId, new HttpCallback<LoginResultDto>() {
            @Override
            public void onRequestSuccess(LoginResultDto loginResultDto) {
                LogUtils.d("登陆成功");
                // A response object without data counts as a failure even though the HTTP request
                // itself succeeded.
                if (loginResultDto != null && loginResultDto.data != null) {
                    loginSuccess(loginResultDto);
                } else {
                    loginFail(loginResultDto);
                }
            }

            @Override
            public void onRequestError(BaseDTO result) {
                super.onRequestError(result);
                loginFail(result);
            }
        });
    }

    private void loginSuccess(LoginResultDto loginResultDto) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", loginResultDto.data.getUserId());
            jsonObject.put("sign", loginResultDto.data.getMd5User());
            jsonObject.put("ts", loginResultDto.data.getTs());

            try {
                // Saving these lets later login calls and isLogin skip WeChat authorisation; a
                // failure to save is only printed, and the native side is still told the login
                // completed.
                PreferenceUtils.setUserId(String.valueOf(loginResultDto.data.getUserId()));
                PreferenceUtils.setMd5User(String.valueOf(loginResultDto.data.getMd5User()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            NativeApi.callClient("loginComplete", jsonObject);
            Log.d("loginTest", "success");
            HomeConfigManager.INSTANCE.initHomeConfig(null);
        } catch (JSONException e) {
            e.printStackTrace();
            loginFail(loginResultDto);
        }
    }

    private void loginFail(BaseDTO loginResultDto) {
        NativeApi.callClient("loginFail", null);
        // Shows the server's message when there is one, otherwise a generic login error text.
        ToastUtils.show(loginResultDto != null && loginResultDto.message != null ? loginResultDto.message : "登录异常");
    }
}
