// Plain stand-in internals of the AnyThink (TopOn) SDK's auto-load ad cache (rewarded video, interstitial).
package com.anythink.core.common;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps at most one loaded ad per placement. init loads every placement; taking the ad for a show loads
 * the next one. A failed load is retried only when readiness is asked again.
 */
public final class AutoLoadCache {
    public interface Callback {
        void loaded(String placementId);

        void failed(String placementId, AdError error);
    }

    private final String format;
    private final Set<String> placements = new HashSet<>();
    private final Set<String> loading = new HashSet<>();
    private final Map<String, ATAdInfo> cache = new HashMap<>();
    private final Map<String, Map<String, Object>> localExtras = new HashMap<>();
    private Callback callback;

    public AutoLoadCache(String format) {
        this.format = format;
    }

    public synchronized void init(String[] placementIds, Callback callback) {
        this.callback = callback;
        for (String id : placementIds) {
            placements.add(id);
            load(id);
        }
    }

    public synchronized void setLocalExtra(String placementId, Map<String, Object> extra) {
        localExtras.put(placementId, extra);
    }

    public synchronized List<ATAdInfo> validCaches(String placementId) {
        ATAdInfo info = cache.get(placementId);
        return info == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(info));
    }

    public synchronized boolean isReady(String placementId) {
        boolean ready = cache.containsKey(placementId);
        if (!ready) {
            load(placementId);
        }
        return ready;
    }

    /** Removes the ready ad (null if none) and starts loading the next one. */
    public synchronized ATAdInfo take(String placementId) {
        ATAdInfo info = cache.remove(placementId);
        load(placementId);
        return info;
    }

    private void load(String placementId) {
        if (!placements.contains(placementId) || loading.contains(placementId) || cache.containsKey(placementId)) {
            return;
        }
        loading.add(placementId);
        StubAds.post(() -> {
            Callback cb;
            AdError error = null;
            synchronized (this) {
                loading.remove(placementId);
                cb = callback;
                if (StubAds.noFill()) {
                    error = StubAds.noFillError(placementId);
                } else {
                    cache.put(placementId, StubAds.newAdInfo(placementId, format, localExtras.get(placementId)));
                }
            }
            if (cb == null) {
                return;
            }
            if (error != null) {
                cb.failed(placementId, error);
            } else {
                cb.loaded(placementId);
            }
        });
    }
}
