// Plain stand-in for the AnyThink (TopOn) SDK's com.anythink.interstitial.api.ATInterstitialAutoAd (placeholder ads, no network).
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.AutoLoadCache;
import com.anythink.core.common.FullScreenAdHost;
import com.anythink.core.common.StubAds;

public class ATInterstitialAutoAd {
    private static final AutoLoadCache CACHE = new AutoLoadCache("Interstitial");

    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        CACHE.init(placementIds, new AutoLoadCache.Callback() {
            @Override
            public void loaded(String placementId) {
                if (listener != null) {
                    listener.onInterstitialAutoLoaded(placementId);
                }
            }

            @Override
            public void failed(String placementId, AdError error) {
                if (listener != null) {
                    listener.onInterstitialAutoLoadFail(placementId, error);
                }
            }
        });
    }

    public static boolean isAdReady(String placementId) {
        return CACHE.isReady(placementId);
    }

    /**
     * Shows the ready ad inside ADActivity: shown, clicked on tap, closed by the close button or back.
     * Without a ready ad, onInterstitialAdVideoError.
     */
    public static void show(Activity activity, String placementId, ATInterstitialAutoEventListener listener) {
        ATAdInfo info = CACHE.take(placementId);
        if (info == null) {
            StubAds.post(() -> listener.onInterstitialAdVideoError(StubAds.notReadyError(placementId)));
            return;
        }
        new FullScreenAdHost(placementId, false) {
            @Override
            protected void onShow() {
                listener.onInterstitialAdShow(info);
            }

            @Override
            protected void onClick() {
                listener.onInterstitialAdClicked(info);
            }

            // This is empty because this stub never calls onInterstitialAdVideoStart or
            // onInterstitialAdVideoEnd, which the SDK calls for video interstitials.
            @Override
            protected void onPlayEnd() {
            }

            @Override
            protected void onClose() {
                listener.onInterstitialAdClose(info);
            }
        }.start(activity);
    }
}
