// Plain stand-in internals shared by the AnyThink (TopOn) SDK stand-in classes (replaces the SDK's loading and rendering core).
package com.anythink.core.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

/**
 * Loads here never touch a network: a load finishes on the next main-looper turn with an ad, or, when
 * the system property {@code stub.ads.nofill} is "true" (read at each load), with error 4001.
 */
public final class StubAds {
    /** GDT (Tencent) in TopOn's network firm numbering. */
    public static final int NETWORK_FIRM_GDT = 8;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StubAds() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }

    public static void cancel(Runnable r) {
        MAIN.removeCallbacks(r);
    }

    public static boolean noFill() {
        return Boolean.parseBoolean(System.getProperty("stub.ads.nofill", "false"));
    }

    public static AdError noFillError(String placementId) {
        return new AdError("4001", "No fill, no ad returned for this request", placementId);
    }

    public static AdError notReadyError(String placementId) {
        return new AdError("4002", "No ad is ready to show", placementId);
    }

    public static ATAdInfo newAdInfo(String placementId, String format, Map<String, Object> localExtra) {
        double ecpm = Double.parseDouble(System.getProperty("stub.ads.ecpm", "1.0"));
        return new ATAdInfo(placementId, "stub-" + placementId, NETWORK_FIRM_GDT, ecpm, format, localExtra);
    }

    /** The creative of every ad: a coloured block reading "AD placementId". */
    public static TextView placeholder(Context context, String placementId) {
        TextView view = new TextView(context);
        view.setBackgroundColor(0xFF3F51B5);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("AD " + placementId);
        return view;
    }

    public static Button closeButton(Context context) {
        Button button = new Button(context);
        button.setText("关闭");
        return button;
    }
}
