// Plain stand-in for the AnyThink (TopOn) SDK's com.anythink.nativead.api.ATNative (native ad loader, no network).
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.common.StubAds;

import java.util.ArrayDeque;
import java.util.Map;

/** Each request loads one ad into a queue; getNativeAd hands them out in order. */
public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private final ArrayDeque<NativeAd> loaded = new ArrayDeque<>();
    private Map<String, Object> localExtra;

    /**
     * This stub drops the context, unlike the SDK's loader, which keeps it for the ad request.
     */
    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void makeAdRequest() {
        final Map<String, Object> extra = localExtra;
        StubAds.post(() -> {
            if (StubAds.noFill()) {
                if (listener != null) {
                    listener.onNativeAdLoadFail(StubAds.noFillError(placementId));
                }
                return;
            }
            synchronized (loaded) {
                loaded.add(new NativeAd(StubAds.newAdInfo(placementId, "Native", extra)));
            }
            if (listener != null) {
                listener.onNativeAdLoaded();
            }
        });
    }

    public NativeAd getNativeAd() {
        synchronized (loaded) {
            return loaded.poll();
        }
    }
}
