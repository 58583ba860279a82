/*
 * Lazily created singleton that fetches a user's red envelope list and passes the response data to
 * the client side through NativeApi as a JSON object.
 */
package com.selrinia.aprilIdiom.module.redenvelope;

import com.selrinia.aprilIdiom.dto.RedEnvelopeDTO;
import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedEnvelopeUtils {

    private static RedEnvelopeUtils mRedEnvelopeUtils;

    //单例模式
    public static RedEnvelopeUtils getInstance() {
        // Locking on the class for every call keeps two threads from creating separate instances.
        synchronized (RedEnvelopeUtils.class) {
            if (mRedEnvelopeUtils == null) {
                mRedEnvelopeUtils = new RedEnvelopeUtils();
            }
            return mRedEnvelopeUtils;
        }
    }

    public void showRedEnvelopeList(Integer userId) {

        IdiomCommonApi.showRedEnvelope(userId, new HttpCallback<RedEnvelopeDTO>() {
            @Override
            public void onRequestSuccess(RedEnvelopeDTO redEnvelopeDTO) throws JSONException {
                // Only a non-null data payload is forwarded, cast to a raw Map to build the
                // JSONObject; every other outcome is left to HttpCallback's own handling.
                if (redEnvelopeDTO.data != null)
                    NativeApi.callClient("showRedEnvelopeListSuccess", new JSONObject((Map) redEnvelopeDTO.data));
            }
        });

    }
}
