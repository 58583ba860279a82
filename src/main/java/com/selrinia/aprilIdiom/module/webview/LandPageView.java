/*
 * Declares the callbacks through which a page-loading component can report progress, page start
 * and finish, and redirected addresses, ask for a requested-with value and a user agent, and hand
 * requests off for interception.
 */
package com.selrinia.aprilIdiom.module.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface LandPageView {
	public void progressChanged(int progress);
	public void pageStarted();
	public void pageFinished();
	public void redirectedWebUrl(String url);
	public String getRequestedWith();
	public String getUserAgent();
	WebResourceResponse interceptRequestByKitkat(WebView webView, String urlStr);
	WebResourceResponse interceptRequestByLollipop(String urlStr, WebResourceRequest request);
}
