// Plain stand-in internals of the AnyThink (TopOn) SDK's full-screen ad display (rewarded video, interstitial).
package com.anythink.core.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.ADActivity;

import java.util.UUID;

/**
 * Shows one ad full screen inside ADActivity: shown when the activity first resumes, clicked when the
 * placeholder is tapped, finished playing 300 ms after it was shown (when playEnds), closed by the
 * close button or when the activity finishes (back).
 */
public abstract class FullScreenAdHost implements Application.ActivityLifecycleCallbacks {
    private static final String EXTRA_SESSION = "stub_ad_session";
    private static final long PLAY_MILLIS = 300;

    private final String session = UUID.randomUUID().toString();
    private final String placementId;
    private final boolean playEnds;
    private Application application;
    private boolean shown;
    private boolean closed;

    protected FullScreenAdHost(String placementId, boolean playEnds) {
        this.placementId = placementId;
        this.playEnds = playEnds;
    }

    protected abstract void onShow();

    protected abstract void onClick();

    protected abstract void onPlayEnd();

    protected abstract void onClose();

    public void start(Activity from) {
        application = from.getApplication() != null ? from.getApplication() : (Application) from.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
        from.startActivity(new Intent(from, ADActivity.class).putExtra(EXTRA_SESSION, session));
    }

    private boolean mine(Activity activity) {
        return activity instanceof ADActivity && activity.getIntent() != null
                && session.equals(activity.getIntent().getStringExtra(EXTRA_SESSION));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!mine(activity)) {
            return;
        }
        FrameLayout root = new FrameLayout(activity);
        TextView ad = StubAds.placeholder(activity, placementId);
        ad.setOnClickListener(v -> {
            if (!closed) {
                onClick();
            }
        });
        root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = StubAds.closeButton(activity);
        close.setOnClickListener(v -> {
            close();
            activity.finish();
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.setContentView(root);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!mine(activity) || shown) {
            return;
        }
        shown = true;
        onShow();
        if (playEnds) {
            StubAds.postDelayed(() -> {
                if (!closed) {
                    onPlayEnd();
                }
            }, PLAY_MILLIS);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mine(activity) && activity.isFinishing()) {
            close();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mine(activity)) {
            close();
        }
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        application.unregisterActivityLifecycleCallbacks(this);
        onClose();
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
