// Plain stand-in for the AnyThink (TopOn) SDK's com.anythink.splashad.api.ATSplashAd (placeholder splash, no network).
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.StubAds;

import java.util.HashMap;
import java.util.Map;

/**
 * A loaded splash stays cached for its placement until shown. Shown, it sits in the given container
 * and is dismissed when tapped (after the click) or after 3 s.
 */
public class ATSplashAd {
    public static final int DISMISS_TIME_OVER = 1;
    public static final int DISMISS_CLICK = 2;
    private static final long SHOW_MILLIS = 3000;
    private static final Map<String, ATAdInfo> CACHE = new HashMap<>();

    private final String placementId;
    private ATSplashExListener listener;

    /**
     * Context, fetchAdTimeout and defaultAdSourceConfig are ignored here, so loading never times
     * out: onAdLoadTimeout is never called and onAdLoaded always gets false, whereas the AnyThink
     * SDK reports a timeout when loading runs past fetchAdTimeout.
     */
    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout,
                      String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        synchronized (CACHE) {
            return CACHE.containsKey(placementId);
        }
    }

    public void loadAd() {
        StubAds.post(() -> {
            if (StubAds.noFill()) {
                if (listener != null) {
                    listener.onNoAdError(StubAds.noFillError(placementId));
                }
                return;
            }
            synchronized (CACHE) {
                CACHE.put(placementId, StubAds.newAdInfo(placementId, "Splash", null));
            }
            if (listener != null) {
                listener.onAdLoaded(false);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info;
        synchronized (CACHE) {
            info = CACHE.remove(placementId);
        }
        if (info == null || container == null) {
            return;
        }
        TextView ad = StubAds.placeholder(activity, placementId);
        boolean[] dismissed = {false};
        Runnable timeOver = () -> dismiss(container, ad, info, DISMISS_TIME_OVER, dismissed);
        ad.setOnClickListener(v -> {
            if (dismissed[0]) {
                return;
            }
            StubAds.cancel(timeOver);
            if (listener != null) {
                listener.onAdClick(info);
            }
            dismiss(container, ad, info, DISMISS_CLICK, dismissed);
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdShow(info);
        }
        StubAds.postDelayed(timeOver, SHOW_MILLIS);
    }

    private void dismiss(ViewGroup container, TextView ad, ATAdInfo info, int type, boolean[] dismissed) {
        if (dismissed[0]) {
            return;
        }
        dismissed[0] = true;
        container.removeView(ad);
        if (listener != null) {
            listener.onAdDismiss(info, new ATSplashAdExtraInfo(type));
        }
    }
}
