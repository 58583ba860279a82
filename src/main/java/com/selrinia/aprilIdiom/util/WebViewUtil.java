package com.selrinia.aprilIdiom.util;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The game page's WebView.
 */
public class WebViewUtil {
    private static WebView webView;

    public static WebView getWebView() {
        return webView;
    }

    public static void setWebView(WebView view) {
        webView = view;
    }

    /**
     * Runs fn(name, param) in the page, on the UI thread.
     */
    public static void callJavascript(String fn, String name, String param) {
        if (webView == null) {
            return;
        }
        String js = fn + "(" + JSONObject.quote(name) + ", " + JSONObject.quote(param) + ")";
        webView.post(() -> webView.evaluateJavascript(js, null));
    }
}
