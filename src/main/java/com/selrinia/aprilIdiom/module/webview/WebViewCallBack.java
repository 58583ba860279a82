/*
 * Callback interface that receives an integer progress value through one method.
 */
package com.selrinia.aprilIdiom.module.webview;

public interface WebViewCallBack {

  void progressChanged(int progress);
}
