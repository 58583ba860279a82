/*
 * Receives the intents that WeChat sends back for login and share results and passes each one to
 * WeChatClient. The page closes once the SDK has rejected the intent, or once it has delivered a
 * request or a response. Both onCreate and onNewIntent go through handle, so a reused instance
 * treats a new intent like a fresh one.
 */
package com.selrinia.aprilIdiom.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrinia.api.WeChatClient;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调入口：微信把授权登录与分享的结果送到 <applicationId>.wxapi.WXEntryActivity，
 * 这里交给 WeChatClient 处理后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that created
        // the instance.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent the SDK does not accept gets no callback, so the page closes here.
        if (intent == null || !WeChatClient.INSTANCE.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WeChatClient.INSTANCE.onResp(baseResp);
        finish();
    }
}
