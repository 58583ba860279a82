// Plain stand-in for the AnyThink (TopOn) SDK's com.anythink.rewardvideo.api.ATRewardVideoAutoAd (placeholder ads, no network).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.AutoLoadCache;
import com.anythink.core.common.FullScreenAdHost;
import com.anythink.core.common.StubAds;

import java.util.List;
import java.util.Map;

public class ATRewardVideoAutoAd {
    private static final AutoLoadCache CACHE = new AutoLoadCache("RewardedVideo");

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        CACHE.init(placementIds, new AutoLoadCache.Callback() {
            @Override
            public void loaded(String placementId) {
                if (listener != null) {
                    listener.onRewardVideoAutoLoaded(placementId);
                }
            }

            @Override
            public void failed(String placementId, AdError error) {
                if (listener != null) {
                    listener.onRewardVideoAutoLoadFail(placementId, error);
                }
            }
        });
    }

    /** Extras a later load of this placement carries; the loaded ad's ATAdInfo returns them. */
    public static void setLocalExtra(String placementId, Map<String, Object> localExtra) {
        CACHE.setLocalExtra(placementId, localExtra);
    }

    public static List<ATAdInfo> checkValidAdCaches(String placementId) {
        return CACHE.validCaches(placementId);
    }

    public static boolean isAdReady(String placementId) {
        return CACHE.isReady(placementId);
    }

    /**
     * Plays the ready ad inside ADActivity: play start, clicked on tap, play end and reward 300 ms
     * later, closed by the close button or back. Without a ready ad, onRewardedVideoAdPlayFailed.
     */
    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        ATAdInfo info = CACHE.take(placementId);
        if (info == null) {
            StubAds.post(() -> listener.onRewardedVideoAdPlayFailed(StubAds.notReadyError(placementId), null));
            return;
        }
        new FullScreenAdHost(placementId, true) {
            @Override
            protected void onShow() {
                listener.onRewardedVideoAdPlayStart(info);
            }

            @Override
            protected void onClick() {
                listener.onRewardedVideoAdPlayClicked(info);
            }

            @Override
            protected void onPlayEnd() {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
            }

            @Override
            protected void onClose() {
                listener.onRewardedVideoAdClosed(info);
            }
        }.start(activity);
    }
}
