// Plain stand-in for the WeChat app on the phone: answers the open SDK's auth and share requests.
package com.selrinia.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Installed under WeChat's package with the certificate the open SDK checks (read from the SDK), it
 * answers a SendAuth request with a code from the sign-in service stand-in (or a cancel when told
 * to), and shows a share request it received, answering it as sent. Answers go to the app's
 * wxapi.WXEntryActivity with the SDK's own checksum.
 */
public class WeChatApp {
    static final String PACKAGE = "com.tencent.mm";
    private static final String ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";

    private final Supplier<String> codes;
    /** The next auth request is cancelled by the user. */
    public boolean cancelNext;

    private WeChatApp(Supplier<String> codes) {
        this.codes = codes;
    }

    public static WeChatApp install(Supplier<String> codes) throws Exception {
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature((String) cert.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        ActivityInfo entry = new ActivityInfo();
        entry.packageName = PACKAGE;
        entry.name = ENTRY;
        entry.exported = true;
        entry.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[]{entry};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return new WeChatApp(codes);
    }

    /** Answers a request the app sent to WeChat; returns the intent WeChat sends back. */
    Intent answer(Intent request, List<String> out) {
        Bundle extras = request.getExtras();
        BaseResp resp;
        if (extras.getInt("_wxapi_command_type") == new SendAuth.Req().getType()) {
            SendAuth.Req req = new SendAuth.Req(extras);
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.state = req.state;
            if (cancelNext) {
                auth.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            } else {
                auth.code = codes.get();
            }
            cancelNext = false;
            out.add("wechat <- auth " + req.scope + (auth.code == null ? ", cancelled" : ", code " + auth.code));
            resp = auth;
        } else {
            SendMessageToWX.Req req = new SendMessageToWX.Req(extras);
            Object media = req.message.mediaObject;
            out.add("wechat <- share to scene " + req.scene + ": " + media.getClass().getSimpleName()
                    + (media instanceof WXImageObject ? " " + ((WXImageObject) media).imageData.length + " bytes" : "")
                    + ", thumb " + (req.message.thumbData == null ? 0 : req.message.thumbData.length) + " bytes");
            resp = new SendMessageToWX.Resp();
            resp.transaction = req.transaction;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Application app = RuntimeEnvironment.getApplication();
        String content = "weixin://sendresp?appid=" + app.getPackageName();
        return new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, PACKAGE));
    }
}
