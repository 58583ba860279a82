// Plain stand-in for the AnyThink (TopOn) SDK's com.anythink.banner.api.ATBannerView (placeholder banner, no network).
package com.anythink.banner.api;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.common.StubAds;

/**
 * A load fills this view with the placeholder creative: loaded, then shown; tapping it is a click, its
 * close button a close.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String id = placementId;
        StubAds.post(() -> {
            if (StubAds.noFill()) {
                if (listener != null) {
                    listener.onBannerFailed(StubAds.noFillError(id));
                }
                return;
            }
            ATAdInfo info = StubAds.newAdInfo(id, "Banner", null);
            if (listener != null) {
                listener.onBannerLoaded();
            }
            render(info);
            if (listener != null) {
                listener.onBannerShow(info);
            }
        });
    }

    /** Stops this banner: its listener hears nothing more, and its creative goes. */
    public void destroy() {
        listener = null;
        removeAllViews();
    }

    private void render(ATAdInfo info) {
        removeAllViews();
        TextView ad = StubAds.placeholder(getContext(), info.getTopOnPlacementId());
        ad.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClicked(info);
            }
        });
        addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = StubAds.closeButton(getContext());
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClose(info);
            }
        });
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }
}
