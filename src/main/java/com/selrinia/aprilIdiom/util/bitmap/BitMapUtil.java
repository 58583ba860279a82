/*
 * Bitmap helpers. captureWebView draws a WebView into a bitmap on the UI thread and scales it with
 * imageScale. combineBitmap overlays one bitmap on a copy of another.
 */
package com.selrinia.aprilIdiom.util.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.WebView;

public class BitMapUtil {
    public interface OnBitmapCallback {
        void onCallback(Bitmap bitmap);
    }

    /**
     * Draws the WebView, scaled to the given width, on the UI thread; null on failure.
     */
    public static void captureWebView(Activity activity, WebView webView, int width, OnBitmapCallback callback) {
        activity.runOnUiThread(() -> {
            Bitmap result = null;
            try {
                // A view that has not been laid out has zero size, and the callback then gets
                // null.
                if (webView.getWidth() > 0 && webView.getHeight() > 0) {
                    Bitmap full = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
                    webView.draw(new Canvas(full));
                    // The height keeps the aspect ratio: a 1080x1920 view at width 540 gives
                    // 540x960.
                    result = imageScale(full, width, webView.getHeight() * width / webView.getWidth());
                }
            } catch (Throwable e) {
                result = null;
            }
            // Runs on the UI thread exactly once per capture, with null on any failure.
            callback.onCallback(result);
        });
    }

    public static Bitmap imageScale(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // Sizes are raised to at least 1 because createScaledBitmap rejects zero or negative
        // sizes.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * The foreground drawn centred near the bottom of a copy of the background.
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return foreground;
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        if (foreground != null) {
            Canvas canvas = new Canvas(result);
            float left = (result.getWidth() - foreground.getWidth()) / 2f;
            // The foreground's bottom edge sits a tenth of the height above the bottom. On a
            // 1000-high background with a 200-high foreground, top is 700.
            float top = result.getHeight() - foreground.getHeight() - result.getHeight() / 10f;
            canvas.drawBitmap(foreground, left, top, null);
        }
        return result;
    }
}
