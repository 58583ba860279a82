// Plain stand-in for the AnyThink (TopOn) SDK's com.anythink.nativead.api.NativeAd (one loaded native ad, placeholder creative).
package com.anythink.nativead.api;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.StubAds;

/**
 * An express ad: renderAdContainer puts the placeholder (with a close button for dislike) into the ad
 * view; prepare makes it clickable and reports the impression once.
 */
public class NativeAd {
    private static final int AD_HEIGHT_PX = 300;

    private final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView adView;
    private View creative;
    private boolean impressed;
    private boolean destroyed;

    NativeAd(ATAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        this.dislikeListener = listener;
    }

    /**
     * This stub always returns true, while the SDK returns false for self-rendered native ads.
     */
    public boolean isNativeExpress() {
        return true;
    }

    /**
     * This stub ignores selfRenderView, whereas the SDK lays a self-rendered ad out inside it.
     */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        if (destroyed || view == null) {
            return;
        }
        adView = view;
        view.removeAllViews();
        FrameLayout frame = new FrameLayout(view.getContext());
        TextView ad = StubAds.placeholder(view.getContext(), adInfo.getTopOnPlacementId());
        frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AD_HEIGHT_PX));
        Button close = StubAds.closeButton(view.getContext());
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(view, adInfo);
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        creative = ad;
    }

    /** clickView: the view that takes clicks, or null for the whole creative. */
    public void prepare(ATNativeAdView view, View clickView) {
        if (destroyed || view == null) {
            return;
        }
        if (adView != view || creative == null) {
            renderAdContainer(view, null);
        }
        View target = clickView != null ? clickView : creative;
        target.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onAdClicked(view, adInfo);
            }
        });
        if (!impressed) {
            impressed = true;
            StubAds.post(() -> {
                if (!destroyed && eventListener != null) {
                    eventListener.onAdImpressed(view, adInfo);
                }
            });
        }
    }

    /** The placeholder has no video to resume. */
    public void onResume() {
    }

    /** The placeholder has no video to pause. */
    public void onPause() {
    }

    public void destory() {
        destroyed = true;
        if (adView != null) {
            adView.removeAllViews();
        }
        adView = null;
        creative = null;
        eventListener = null;
        dislikeListener = null;
    }

    @Override
    public String toString() {
        return "NativeAd{" + adInfo + "}";
    }
}
