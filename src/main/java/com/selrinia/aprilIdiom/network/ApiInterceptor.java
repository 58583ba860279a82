package com.selrinia.aprilIdiom.network;

import com.ads.app.App;
import com.selrinia.apiutils.util.LogUtils;
import com.selrinia.apiutils.util.RSAUtils;
import com.selrinia.aprilIdiom.application.MyApplication;
import com.selrinia.aprilIdiom.network.converter.JsonRequestBody;
import com.selrinia.aprilIdiom.network.converter.JsonRequestBodyKt;
import com.selrinia.aprilIdiom.util.ChannelUtils;
import com.selrinia.aprilIdiom.util.MD5Utils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.ScreenUtils;
import com.selrinia.aprilIdiom.util.StringUtils;
import com.selrinia.aprilIdiom.util.SystemUtils;
import com.selrinia.aprilIdiom.util.device.DeviceInfo;
import com.selrinia.aprilIdiom.util.device.DeviceJsonKey;
import com.selrinia.aprilIdiom.util.device.DeviceUtil;
import com.selrinia.aprilIdiom.util.device.NewOaidHelper;
import com.selrinia.encrypt.EncryptManager;

import constants.IdiomConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Adds common headers to every request. JSON bodies are signed and encrypted, and 200 responses to
 * non-GET requests are decrypted.
 */
class ApiInterceptor implements Interceptor {

    private static final String TAG = "ApiInterceptor";

    protected boolean mEncryptParams = true;



    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        HttpUrl oldUrl = request.url();

        // Only the scheme, host and port are replaced; path and query are kept. If the stored URL
        // does not parse, the original URL is used.
        HttpUrl newApiUrl = HttpUrl.parse(PreferencesUtils.getBaseApiUrl());

        if (newApiUrl != null && !StringUtils.equals(newApiUrl.host(), oldUrl.host())) {

            HttpUrl replace = oldUrl.newBuilder()
                    .scheme(newApiUrl.scheme())
                    .host(newApiUrl.host())
                    .port(newApiUrl.port())
                    .build();

            builder = builder.url(replace);
        }

        // Runs after the host replacement, so this URL wins over it when a Wifi proxy is found.
        if (SystemUtils.isWifiProxy(MyApplication.getInstance().getApplicationContext())) {
            // 检测到Wifi代理时改写请求地址
            builder = builder.url("https://www.baidu.com/");
        }

        addHeader(builder, "appVersion", "");
        addHeader(builder, "appVersionCode", String.valueOf(-1));
        addHeader(builder, "channelNo", IdiomConstants.CHANNELNO);
        addHeader(builder, "appChannel", ChannelUtils.getChannelName(MyApplication.getInstance().getApplicationContext()));
        addHeader(builder, "appId", "327");
        addHeader(builder, "dpi", "" + ScreenUtils.densityDPI);
        addHeader(builder, DeviceJsonKey.KEY_DEVICEID, DeviceUtil.deviceId());

        // A new random value is made for every request: 32 hex characters once the dashes are
        // removed.
        addHeader(builder, DeviceJsonKey.KEY_DEVICE_UDID, UUID.randomUUID().toString().replaceAll("-", ""));
        addHeader(builder, DeviceJsonKey.KEY_ANDROID_ID, DeviceInfo.getInstance().getAndroidId(App.getAppContext().getApplicationContext()));
        addHeader(builder, DeviceJsonKey.KEY_USER_AGENT, DeviceInfo.getInstance().getUserAgent(App.getAppContext().getApplicationContext()));
        addHeader(builder, DeviceJsonKey.KEY_MAC, DeviceInfo.getInstance().getMac(App.getAppContext().getApplicationContext()));
        addHeader(builder, DeviceJsonKey.KEY_MANU_FACTER, DeviceInfo.getInstance().getManufacturer());
        addHeader(builder, DeviceJsonKey.KEY_BRAND, DeviceInfo.getInstance().getDeviceBrand());
        addHeader(builder, DeviceJsonKey.KEY_MODEL, DeviceInfo.getInstance().getSystemModel());
        addHeader(builder, DeviceJsonKey.KEY_OS_VERSION, DeviceInfo.getInstance().getOsVersion());
        addHeader(builder, "oaid", NewOaidHelper.getOaid());
        addHeader(builder, DeviceJsonKey.KEY_IMEI, DeviceInfo.getInstance().getImei(App.getAppContext()));
        addHeader(builder, "sw", String.valueOf(DeviceInfo.getInstance().getScreenWidthPx(App.getAppContext().getApplicationContext())));
        addHeader(builder, "sh", String.valueOf(DeviceInfo.getInstance().getScreenHeightPx(App.getAppContext().getApplicationContext())));
        addHeader(builder, "axAppId", "1");

        RequestBody body = request.body();

        // GET requests get headers only. They are not signed or encrypted, and their responses are
        // not decrypted.
        if (request.method().equals("GET")) {

            return chain.proceed(builder
                    .get()
                    .build());
        }

        // Form bodies and other non-JSON bodies are sent unchanged, but their responses are still
        // decrypted. A null body falls through and becomes a JSON body holding only requestTime
        // and sign.
        if (body instanceof FormBody || !(body instanceof JsonRequestBody) && body != null) {

            return tryDecryption( chain.proceed(builder.post(body).build() ));
        }

        Map<String, Object> map = new HashMap<>();

        // Added before signing, so the timestamp is part of the signed content.
        map.put(
                "requestTime",
                String.valueOf(System.currentTimeMillis())
        );

        if (body != null) {
            map.putAll(((JsonRequestBody) body).getModel());
        }


        String sign = null;

        // The sign covers a copy without checkHttpData and locationInfo, but both keys are still
        // sent in the body. If hashing fails, sign stays null.
        Map<String, Object> signMap = new HashMap<>(map);
        signMap.remove("checkHttpData");
        signMap.remove("locationInfo");

        try {
            sign = MD5Utils.md5Encrypt32(EncryptManager.INSTANCE.getBodySign() + JsonRequestBodyKt.getRequestConvertGson().toJson(signMap));

        } catch (Exception e) {

            e.printStackTrace();
        }

        map.put(
                "sign",
                sign
        );

        String str = JsonRequestBodyKt.toRequestJson(map);

        // If encryption fails, the map is empty and the body carries no "params" key.
        Map<String, ? extends Object> mapData = encryptParams(str);

        return tryDecryption(
                chain.proceed(builder.post(new JsonRequestBody(mapData)).build())
        );
    }


    /**
     * Only 200 responses with a non-empty body are replaced. peek() reads without consuming, so
     * the original response is still readable when it is returned after an exception.
     */
    private Response tryDecryption(Response response) {

        if (response.code() != 200) {

            return response;
        }

        ResponseBody body = response.body();

        if (body == null) {

            return response;
        }

        try {

            final byte[] bytes = body.source().peek().readByteArray();

            if (bytes.length > 0) {

                return response.newBuilder()
                        .body(ResponseBody.create(body.contentType(), decryptParams(bytes)))
                        .build();
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return response;
    }

    /**
     * If decryption fails, the result is empty bytes, not the encrypted text.
     */
    private byte[] decryptParams(byte[] bodyString) {

        String str = new String(bodyString, StandardCharsets.UTF_8);

        String result = "";

        try {

            result = RSAUtils.decryptByPublicKey(str, EncryptManager.INSTANCE.getResponseSign());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.iTag(TAG, "请求返回：" + result);

        return result.getBytes(StandardCharsets.UTF_8);
    }

    private Map<String, ? extends Object> encryptParams(String str) {

        Map<String, String> params = new HashMap<>();

        LogUtils.iTag(TAG, "请求发送：" + str);

        try {

            params.put("params", RSAUtils.encryptByPrivateKey(str, EncryptManager.INSTANCE.getRequestSign()));

        } catch (Exception e) {

            e.printStackTrace();
        }

        return params;
    }

    public void addHeader(Request.Builder builder, String key, String value) {
        // 如果value = null ,如果传入（value = null）会造成java.lang.NullPointerException: value == null
        builder.addHeader(key, value == null ? "" : value);
    }
}
