package com.selrinia.aprilIdiom.nativeInteraction;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.selrinia.aprilIdiom.util.JSONUtil;
import com.selrinia.aprilIdiom.util.NativeUtil;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.WebViewUtil;
import com.sdk.SDKUtil;

import org.json.JSONObject;

/**
 * Bridge between page script in the WebView and native code.
 */
public class NativeApi{
    private static final String TAG = "NativeApi";
    /**
     * Callable from page script. Each call goes to both NativeUtil and SDKUtil with the same
     * parsed parameter.
     */
    @JavascriptInterface
    public void callNative(String name, String param) {
        Log.i(TAG, "callNative():"+name+",param"+param);
        JSONObject jsonParam = JSONUtil.parse(param);

        NativeUtil.callNative(name,jsonParam);

        SDKUtil.callSdk(name,jsonParam);
    }

    @JavascriptInterface
    public String getQQGroupAccount() {
        return PreferencesUtils.getQQGroupAccount();
    }

    public static void callClient(String name, JSONObject param) {
        // A null param is sent as an empty string, not as "{}".
        String paramStr = param != null ? param.toString() : "";
        Log.i(TAG, "callClient():"+name+",param"+paramStr);
        WebViewUtil.callJavascript("callClient", name, paramStr);
    }
}
