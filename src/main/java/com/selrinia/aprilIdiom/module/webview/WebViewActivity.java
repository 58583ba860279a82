/*
 * Opens a web page inside this screen. The address comes from the launching intent, and the page
 * is loaded through the shared WebViewManager singleton into the layout's container. The activity
 * registers itself as the manager's progress callback to drive the progress bar. Back presses and
 * the header's back button first step back through web history and only finish the screen when
 * there is none. onDestroy releases the singleton's web view.
 */
package com.selrinia.aprilIdiom.module.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.module.base.BaseActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener, WebViewCallBack {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SHOW_INFO = "isOnlyShowInfo";
    private String mTitleText;
    private ProgressBar mProgressBar;
    private String url;
    private boolean isShowAding = false;
    private String taskId;
    private ViewGroup container;
    private Activity context;
    private boolean isOnlyShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        context = this;
        initView();
        initData();
    }

    private void initView() {
        initTitleBar();
        mProgressBar = findViewById(R.id.progress);
        container = findViewById(R.id.container);
        mHeader.setVisibility(View.VISIBLE);
        // Routed through finishIntent, so this button steps back in web history while the page has
        // any, and only closes the screen once there is none.
        mHeader.getLeftButton().setOnClickListener(v -> finishIntent());
    }


    private void initData() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // An intent carrying a URI wins: the address is its "url" query parameter, and any "url"
        // string extra is then ignored.
        if (data != null) {
            url = data.getQueryParameter(EXTRA_URL);
        } else {
            url = intent.getStringExtra(EXTRA_URL);
        }
        // With no address the screen stays open but empty. A toast is shown, no title is set and
        // no callback is registered, so the progress bar is never updated.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "当前路径异常,请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        mTitleText = getIntent().getStringExtra(EXTRA_TITLE);
        setTitleViewText(mTitleText);
        isOnlyShow = getIntent().getBooleanExtra(EXTRA_SHOW_INFO, false);
        // startLoad only posts a message, so the web view is built after onCreate returns. That
        // leaves the callback registered below in place before any progress arrives.
        WebViewManager.getInstance().startLoad(this, container, url);
        WebViewManager.getInstance().addCallBack(this);
    }

    private void setTitleViewText(String text) {
        mHeader.getTitleTextView().setText(text);
        mHeader.getTitleTextView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled yet, so every click falls through.
        switch (v.getId()) {
            default:
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the web view, context, container and this activity as callback from the singleton,
        // so it stops holding this screen.
        WebViewManager.getInstance().destroyWeb();
    }

    @Override
    public void progressChanged(int newProgress) {
        mProgressBar.setProgress(newProgress);
        // Hidden only at exactly 100. For example, 99 keeps the bar visible and 100 hides it.
        mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (finishIntent()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns false after stepping back a page, leaving the screen open. Returns true after
     * finish(), so onBackPressed only calls super once finishing has already been requested.
     */
    private boolean finishIntent() {
        if (WebViewManager.getInstance().canGoBack()) {
            WebViewManager.getInstance().goBack();
            return false;
        } else {
            finish();
        }
        return true;
    }

    @Override
    protected boolean allowMultiTouch() {
        return true;
    }



}
