/*
 * Keeps one process-wide web view host. startLoad records a context, a parent view and an address,
 * then posts a message to a main-looper handler. The handler builds a new WebView inside a
 * FrameLayout, applies settings and loads the address with extraHeaders. Progress from the chrome
 * client goes to the single registered WebViewCallBack. loadJs, canGoBack and goBack act on the
 * current WebView. destroyWeb tears it down, clears cookies and nulls the context, parent and
 * callback, so startLoad must run again before those calls do anything.
 */
package com.selrinia.aprilIdiom.module.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ads.app.App;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class WebViewManager {


    private ViewGroup viewGroup;
    private Context context;
    private String landPageUrl = "";

    /**
     * 请求Header
     */
    Map<String, String> extraHeaders = new HashMap<String, String>();

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static WebViewManager mWebViewManager;

    private boolean isFirstPvStart = true;

    private WebViewManager() {
    }

    private WebView mWebView;
    private ViewGroup mWebViewContainer;
    private WebViewCallBack webViewCallBack;

    /**
     * 页面加载进度.
     */
    private volatile int mPageProgressTemp = 0;
    /**
     * 页面load完成?
     */
    private boolean pageLoadFinish = false;
    /**
     * 页面重新加载的Flag.
     */
    private boolean isReLoad = false;

    private static final int MSG_NEW_WEB_VIEW = 4097;
    private static final int MSG_RELOAD = 4102;


    /**
     * Bound to the main looper, so web view creation and reloads run on the UI thread whichever
     * thread sends the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEW_WEB_VIEW:
                    try {
                        initializeWebView();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_RELOAD:
                    try {
                        // Expects msg.obj to be the address string. The current load is stopped
                        // first so the new one replaces it. A missing web view ends up in the
                        // catch and is only logged.
                        mWebView.stopLoading();
                        mWebView.loadUrl((String) msg.obj);
                    } catch (Throwable t) {
                        LogUtils.w("handlerReLoad>error>>" + t.getMessage());
                    }
                    break;
            }
        }
    };


    /**
     * 获取实例
     */
    public static WebViewManager getInstance() {
        if (mWebViewManager == null) {
            synchronized (WebViewManager.class) {
                if (mWebViewManager == null) {
                    mWebViewManager = new WebViewManager();
                }
            }
        }

        return mWebViewManager;
    }


    public void startLoad(Context mContext, ViewGroup viewGroup, String landPageUrl) {
        try {
            this.context = mContext;
            this.viewGroup = viewGroup;
            this.landPageUrl = landPageUrl;
            if (!landPageUrl.startsWith("http")) {
                this.landPageUrl = "http://" + landPageUrl;
            }
            // Zero delay, but still asynchronous: the view is created on a later main-loop turn.
            sendMessageToHandler(MSG_NEW_WEB_VIEW, null, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing without a web view or with an empty script. Otherwise "javascript: " is
     * prepended and the script is posted to the view's queue. Only the evaluation result is
     * logged.
     */
    public void loadJs(String js) {
        if (mWebView == null) {
            return;
        }
        if (StringUtils.isEmpty(js)) {
            return;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript: " + js, value -> {
                    LogUtils.d(value);
                });
            }
        });
    }

    public void addCallBack(WebViewCallBack webViewCallBack) {
        this.webViewCallBack = webViewCallBack;
    }

    private CookieManager cookieManager;

    private void initializeWebView() {
        // A container still on an earlier web screen stays there; this screen gets its own.
        if (mWebViewContainer == null || mWebViewContainer.getParent() != null) {
            mWebViewContainer = new FrameLayout(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mWebViewContainer.setLayoutParams(lp);
        }
        // A fresh WebView is built on every call. It needs the context and viewGroup set by
        // startLoad, or addView fails and the handler swallows the error.
        mWebView = new WebView(context);
        mWebViewContainer.addView(mWebView);
        viewGroup.addView(mWebViewContainer);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        // Pages are always fetched from the network rather than the HTTP cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The callback is null before addCallBack and after destroyWeb, so progress is
                // then dropped.
                if (webViewCallBack != null) {
                    webViewCallBack.progressChanged(newProgress);
                }
            }
        });
        // After addView the WebView carries layout params, so this stretches it to fill the
        // container.
        setViewDisplay(mWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.loadUrl(landPageUrl, extraHeaders);
    }

    /**
     * Returns quietly for a null view or one not yet given layout params. Any error while applying
     * the size is swallowed.
     */
    private void setViewDisplay(View view, int width, int height) {
        if (view == null) {
            return;
        }
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            layoutParams.width = width;
            layoutParams.height = height;

            view.setLayoutParams(layoutParams);
        } catch (Throwable e) {
        }
    }

    /**
     * Fires only when progress is exactly 100 and pageLoadFinish is set. The reset that follows
     * (-1, false) stops it firing again until a new start.
     */
    private void checkWebLoadFinish() {
        synchronized (this) {
            synchronized (this) {
                // 网页100%,且加载完成
                if (mPageProgressTemp == 100 && pageLoadFinish) {
                    webViewLoadFinish();
                }
            }
        }
    }

    private void webViewLoadFinish() {
        try {
            setStateToWebLoadFinish();
        } catch (Exception e) {
            LogUtils.i(e);
        }
    }

    /**
     * Moves the finished marker -1 back to 0 so a new load can count up again.
     */
    private void setStateToWebLoadStart() {
        // 初始化
        if (mPageProgressTemp == -1) {
            mPageProgressTemp = 0;
        }

        if (isFirstPvStart) {
            isFirstPvStart = false;
        }
    }

    private void setStateToWebLoadFinish() {
        mPageProgressTemp = -1;
        pageLoadFinish = false;
    }

    /**
     * The delay is in milliseconds. obj is left unset for a null payload, so handler cases that
     * need one must receive a non-null value.
     */
    public void sendMessageToHandler(int msgId, Object msg, long delay) {
        Message message = new Message();
        message.what = msgId;
        if (msg != null) {
            message.obj = msg;
        }
        mHandler.sendMessageDelayed(message, delay);
    }


    /**
     * 销毁WebView.
     */
    public void destroyWeb() {
        // Runs only while a web view exists. It stops and blanks the page before clearing and
        // destroying it, and nulls every reference so the singleton stops holding the activity.
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.stopLoading();
            mWebView.loadUrl("about:blank");
            mWebView.freeMemory();
            mWebView.setOnLongClickListener(null);
            mWebView.setDownloadListener(null);
            CookieSyncManager.createInstance(App.getAppContext());

            // CookieManager is process-wide, so this removes cookies for every web view in the
            // app, not just this one.
            CookieManager.getInstance().removeAllCookie();

            isFirstPvStart = true;
            isReLoad = false;
            pageLoadFinish = false;
            mPageProgressTemp = 0;
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            mWebViewContainer = null;
            context = null;
            viewGroup = null;
            webViewCallBack = null;
        }
    }

    /**
     * Reports false when there is no web view, which lets callers treat that as having no history.
     */
    public boolean canGoBack() {
        if (mWebView != null) {
            return mWebView.canGoBack();
        } else {
            return false;
        }
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }


}
