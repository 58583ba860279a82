/*
 * Starts the app's third-party SDKs, which MyApplication does only after privacy consent and only
 * in the main process. A lazily created single instance runs them in a fixed order: an OAID lookup
 * when none is stored, crash reporting, WeChat, the ad SDK with its privacy limits, the anti-fraud
 * SDK and the X5 web engine. The anti-fraud option object is the only state kept, and getBoxId
 * reuses it to read the device id. initUmeng sets up analytics and push in two steps: pre-init
 * first, then full init only with consent.
 */
package com.selrinia.aprilIdiom.application;

import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.anythink.network.gdt.GDTATCustomController;
import com.anythink.network.gdt.GDTATInitManager;
import com.ishumei.smantifraud.SmAntiFraud;
import com.selrinia.api.WeChatClient;
import com.selrinia.api.dto.WeChatParams;
import com.selrinia.aprilIdiom.ad.AdManager;
import com.selrinia.aprilIdiom.storage.pref.PermissionPref;
import com.selrinia.aprilIdiom.util.ChannelUtils;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.StringUtils;
import com.selrinia.aprilIdiom.util.device.NewOaidHelper;
import com.selrinia.base.BaseApplication;
import com.sdk.BuglyManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;

import java.util.HashMap;

public class InitSdk {
    private static final String TAG = "initSdk";
    private static InitSdk initSdk;

    private SmAntiFraud.SmOption option;

    private InitSdk() {
    }

    /**
     * Created on the first call and kept in a static field; later calls return the same object.
     */
    public static InitSdk getInstance() {
        if (initSdk == null) {
            initSdk = new InitSdk();
        }
        return initSdk;
    }

    /**
     * 初始化sdk
     */
    public void initializeAllSdk() {
        // The OAID lookup runs only while NewOaidHelper.getOaid() is empty, and the callback
        // passed to it ignores the id it receives.
        if (StringUtils.isEmpty(NewOaidHelper.getOaid())) {
            initOaid();
        }
        initBugly();
        initWeChat();
        //TopOn广告聚合
        initTopOn();
        initShuMei();
        initQbSdk();
    }

    private void initOaid() {
        new NewOaidHelper(new NewOaidHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(String s) {

            }
        }, "msaoaidsec").getDeviceIds(MyApplication.getInstance());
    }

    private void initTopOn() {
        // 设置隐私信息配置项
        GDTATInitManager.getInstance().setGDTATCustomController(new GDTATCustomController() {
            @Override
            public boolean getAgreePrivacyStrategy() {
                // Answers false, so the GDT adapter is told that the privacy strategy was not
                // agreed.
                return false;
            }
        });
        // wifi ssid 隐私合规问题
        ATSDK.deniedUploadDeviceInfo("wifi_name");

        // Both privacy settings are applied before AdManager starts the ad SDK, so they are in
        // place before any ad request.
        AdManager.getInstance().initSdk();
    }

    /**
     * 初始化bugly
     */
    private void initBugly() {
        // Consent is checked again here, so a caller that reaches initializeAllSdk without consent
        // skips crash reporting.
        if (PermissionPref.isAgreeProtocolPrivacy()) {
            BuglyManager.init(MyApplication.getInstance());
        }
    }

    private void initQbSdk() {
        QbSdk.initX5Environment(MyApplication.getInstance(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean b) {

            }
        });
        // A raw HashMap of two boolean TBS options, applied after initX5Environment has been
        // started.
        HashMap map = new HashMap();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
    }

    /**
     * 初始化数美sdk
     */
    public boolean initShuMei() {
        // The option is built once and cached in the field, but SmAntiFraud.create still runs on
        // every call, each getBoxId call included, and its result is returned.
        if (option == null) {
            option = new SmAntiFraud.SmOption();
            option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
            option.setAppId("YOUR_SHUMEI_APP_ID");
            String appKey = "MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQAAkRYLaZJYKgIR7JEEriLB67oKgADPrIISAAKEPStcGApiZ5fbC8va37yQtoACgZoFdXgRSXhXLE6HlqEUTVrLuS7KQFcVAW5IyScCDagGVPBEDAMVxVOQiNTUQmJA6FTLjiAT24jViRHDrEFITBKFXFkkFQulL0wfI3fq00ewmBeNS5ZKWpPMZk9KCOPQTWBU7YGCzZfqwPLVuKTCQDgf7QWL3O5QMqHCW8UZszwxvvJ8FGSnesxC8ZHzgY73P4jivq8lJR7SwpJD32aBRxBNmQjMFylUo/xXq5d7cDfCaAj7fFL6nmePq2r1ggqFkGkP6psvY0yoQzEfEGO19mm7B1FxDxIaEXY3DqQ5Mccx6IuR7b5ONGgFl/fMwJ55J7Jq97hA9K1rP5ZZyBX0tDULo3omBPS6bMEV8FJDbuQa/zcfsUb4lSx3q3iABudSzAIPblvNddFzFPpa0jRfajd0Bku10/bbOqJgtc675w4aHWjMHySp0wbzuYB8ihe7JgZmOrzSqyYcaX9ecJiGqRdDPwNNGUmUwynMg8On4dfJgCWGZGzZYTSCA9QU6UtXcQDIUNCmSxRGvy1tFtEohyDe6PnbpjI8BHkVxSMBUXARXVIvSNQvYcUOhg5xFsQntqRl4EmjesW7LWKLjGRNFYQMGUVKPS/QJ4FVPrXBAo1DIKMQCUKO3ETTUGUFbXaLa0X/r2cJpzvkladYa4+Srrz9onMRJW1VXOjdjE0EgosVU0uRold7aP9YfIIkJLpHbS5eU4v3RKRCg4+4NLSHKxKSGH8way2OQBaSXJav/9+9lUtmKp7SNcRw+ouuTGwOMwP8eWePjsxRpp/Y7r0n/1e/BTzCBPmzbSlQKT5HA1jnXnQC82hTVHsj/1VO+V0/onUbcBbARJaFjddVPHYFJ0i5DQYDF2yoWsrm0hRgavJtfIMmW1uxJAphZZzMK5/04QBKVwihneJ6CoJzi4E5vOjsQEJt0PV4BWYbxb3vC1P5Rd1fBDjVQdstYvFmc9xzHRmy7PCJdkB/FBJ";
            option.setPublicKey(appKey);
        }
        return SmAntiFraud.create(MyApplication.getInstance(), option);
    }

    public String getBoxId() {
        // Returns the SDK device id only when create reports success; otherwise returns an empty
        // string.
        if (initShuMei()) {
            String smDeviceId = SmAntiFraud.getDeviceId();
            LogUtils.d("shumei ----------" + smDeviceId);
            return smDeviceId;
        }
        return "";
    }


    /**
     * 初始化微信sdk
     */
    private void initWeChat() {
        WeChatClient.INSTANCE.init(BaseApplication.getAppContext(),
                new WeChatParams("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET"));
        WeChatClient.INSTANCE.setIsDebug(false);
    }

    /**
     * 友盟初始化
     */
    private void initUmeng() {
        //获取渠道名
        String channelName = ChannelUtils.getChannelName(MyApplication.getInstance().getApplicationContext());
        // 预初始化组件
        UMConfigure.preInit(MyApplication.getInstance().getApplicationContext(), "YOUR_UMENG_APP_KEY", channelName);
        // Manual mode means pages are recorded only where the app reports them itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        /* 开启日志 */
        UMConfigure.setLogEnabled(true);
        // Pre-init and page mode run whatever the consent state. Full init and push registration
        // need consent and run on a new thread, so the caller does not wait on them.
        if (PermissionPref.isAgreeProtocolPrivacy()) {
            /* 在子线程中初始化 */
            Thread thread = new Thread(() -> {
                //初始化友盟推送
                //统计初始化
                UMConfigure.init(MyApplication.getInstance().getApplicationContext(),
                        "YOUR_UMENG_APP_KEY", channelName,
                        UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");

                // 获取消息推送代理示例
                PushAgent mPushAgent = PushAgent.getInstance(MyApplication.getInstance().getApplicationContext());
                //注册推送服务 每次调用register方法都会回调该接口
                mPushAgent.register(new UPushRegisterCallback() {
                    @Override
                    public void onSuccess(String deviceToken) {
                        //注册成功会返回device token
                        Log.i(TAG, "注册成功 deviceToken:" + deviceToken);
                    }

                    @Override
                    public void onFailure(String errCode, String errDesc) {
                        Log.e(TAG, "注册失败 code:" + errCode + ", desc:" + errDesc);
                    }
                });
            });
            thread.start();
        }
    }
}
