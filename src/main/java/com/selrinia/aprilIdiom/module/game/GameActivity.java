/*
 * The WebView game screen. onCreate inflates the layout and publishes this activity through
 * MainUtil.mainActivity and the WebView through WebViewUtil. It then sets up the WebView,
 * registers the NativeApi bridge, loads url and starts ad auto-loading. The loading view stays up
 * until the first page finishes. Resume and pause are passed on to the WebView, and onDestroy
 * detaches and destroys it.
 */
package com.selrinia.aprilIdiom.module.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.selrinia.aprilIdiom.ad.AdManager;
import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.util.MainUtil;
import com.selrinia.aprilIdiom.util.RUtil;
import com.selrinia.aprilIdiom.util.WebViewUtil;

/**
 * Hosts the game page: loads {@link #url} into the WebView of activity_main and registers the
 * NativeApi bridge. Subclasses set url before calling super.onCreate.
 */
public class GameActivity extends AppCompatActivity {

    /**
     * Read once in onCreate. If it is null or empty, no page is loaded.
     */
    protected String url;
    protected WebView webView;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getActivityMain());
        MainUtil.mainActivity = this;

        loadingView = findViewById(RUtil.getLoadingViewId());
        webView = findViewById(RUtil.getWebViewId());
        // Other code reaches the game's WebView through WebViewUtil, so this must run before any
        // of it calls in.
        WebViewUtil.setWebView(webView);
        initWebView();
        // The bridge is registered before loadUrl, so the first page can already call NativeApi.
        webView.addJavascriptInterface(new NativeApi(), "NativeApi");
        // With no url, onPageFinished never fires, and the loading view stays visible.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        // The ad managers use MainUtil.mainActivity, which is set above.
        AdManager.getInstance().autoLoadAd(this);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Lets the game start audio and video without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // findViewById returns null if the layout has no loading view, so the hide is
                // guarded.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webView is null only if onCreate never got far enough to set it.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through exit, so a subclass that overrides exit takes over the back
        // key.
        exit();
    }

    /** Back key handling; subclasses replace it with their own exit flow. */
    public void exit() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached from its parent before destroy, so the view tree no longer
            // holds a destroyed view.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }
}
