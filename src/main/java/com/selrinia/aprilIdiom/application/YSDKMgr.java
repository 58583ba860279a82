/*
 * Connects the YSDKApi login and anti-addiction listeners to the app and shows the dialogs and
 * popup that the user and anti-addiction flow needs. init must run first: it sets curAppActivity,
 * which every dialog here uses as its context, and registers one YSDKCallback object as both the
 * user and the anti-addiction listener. autologin runs init and then starts a guest login.
 * getLoginRecord and showRealNameAlertDialog push a user without a valid login record back to a
 * real-name prompt. limitNotify turns each anti-addiction notice into a tip, a forced exit or a
 * web popup, and the static flag mAntiAddictExecuteState keeps a second notice from stacking on
 * one still showing.
 */
package com.selrinia.aprilIdiom.application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.selrinia.apiutils.util.LogUtils;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.module.main.MainActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKMgr {


    /**
     * Set by each init, which MainActivity.onCreate reaches through autologin, so dialogs bind to
     * the current MainActivity.
     */
    public static MainActivity curAppActivity;


    /**
     * Passed to YSDKApi.init and never reassigned in this class, so auto login stays on.
     */
    private static boolean autoLoginByYSDK = true;
    /**
     * After init, this and sAntiAddictListener point to the same YSDKCallback instance, and each
     * init replaces it with a fresh one.
     */
    public static UserListener sUserListener;

    public static AntiAddictListener sAntiAddictListener;

    /**
     * True while a limitNotify dialog or popup is on screen. It is set before showing and cleared
     * only by that dialog's own button, so notices arriving meanwhile are dropped, not queued.
     */
    public static boolean mAntiAddictExecuteState = false;


    public static void init() {
        LogUtils.iTag("==[YSDKMgr", "init: ");
        // Read again on every init, so a recreated MainActivity replaces the old reference.
        curAppActivity = MainActivity.getInstance();
        // 是否启用防沉迷日志输出
        YSDKApi.setAntiAddictLogEnable(true);
        YSDKApi.init(autoLoginByYSDK);
        final YSDKCallback callback = new YSDKCallback();
        sUserListener = callback;
        sAntiAddictListener = callback;
        YSDKApi.setUserListener(sUserListener);

        //监听防沉迷回调
        YSDKApi.setAntiAddictListener(sAntiAddictListener);
    }

    /**
     * init must come first because the guest login below reports through the listeners that init
     * registers.
     */
    public static void autologin() {
        init();
        //游客登录验证
        YSDKApi.login(ePlatform.Guest);
    }

    /**
     * Fills a fresh UserLoginRet from the stored record and logs it. Any non-zero ret counts as no
     * valid login, so showRealNameAlertDialog(false) starts a guest login and then shows the
     * prompt.
     */
    public static void getLoginRecord() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        LogUtils.iTag("==[YSDKMgr", "flag: " + ret.flag);
        LogUtils.iTag("==[YSDKMgr", "platform: " + ret.platform);
        LogUtils.iTag("==[YSDKMgr", "ret.toString: " + ret.toString());
        if (ret.ret != 0) {
            YSDKMgr.showRealNameAlertDialog(false);
        }
    }

    /**
     * 登出
     */
    public static void userLogout() {
        YSDKApi.logout();
    }

    //游客，未实名认证弹窗
    //isCloseDialog为false时先发起游客登录
    public static void showRealNameAlertDialog(final boolean isCloseDialog) {
        // With false, a guest login is started before the prompt; with true, only the prompt is
        // shown.
        if (!isCloseDialog) {
            YSDKApi.login(ePlatform.Guest);
        }
        // runOnUiThread lets callers on any thread show the dialog. It needs curAppActivity from
        // init, or this line throws NullPointerException.
        curAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(curAppActivity); //先得到构造器
                builder.setTitle("实名认证提醒");
                builder.setMessage("根据国家防沉迷通知的相关要求，所有用户必须使用真实有效身份信息进行实名认证，建议您完成认证再进行游戏。");
                // Not cancelable, so back or an outside tap does nothing and the user must press
                // one of the two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YSDKApi.login(ePlatform.Guest);
                    }
                });
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process at once, with no logout beforehand.
                        System.exit(0);
                    }
                });
                // 创建并显示对话框
                builder.show();
            }
        });
    }


    //每种处理完成后都调用YSDKApi.reportAntiAddictExecute上报执行状态
    public static void limitNotify(AntiAddictRet ret) {

        // ret中有防沉迷回调的提示文案和弹窗类型

        int type = ret.type; // 回调类型
        // Only types 1, 2 and 3 are handled; any other type reaches default and is neither shown
        // nor reported.
        switch (type) {
            case 1: { // 提示弹窗
                // If another notice is still showing, this one is skipped entirely, including its
                // report.
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    // 腾讯下发的提示
                    AlertDialog.Builder builder = new AlertDialog.Builder(curAppActivity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAntiAddictExecuteState = false;
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    // Reported with the current time in milliseconds as soon as show() returns,
                    // not when the user taps the button.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;

            }
            case 2: { // 提示后登出并退出游戏
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(curAppActivity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logs out first so the session ends before System.exit stops the
                            // process; clearing the flag just before has no later effect.
                            YSDKMgr.userLogout();
                            mAntiAddictExecuteState = false;
                            System.exit(0);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            }
            case 3: { // 弹窗打开下发的url
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    // The layout must contain a WebView pop_window_webview and a Button
                    // pop_window_close for the lookups below to find them.
                    View pop_window_web_layout = View.inflate(curAppActivity, R.layout.pop_window_web_layout, null);
                    WebView popWindowWebView = pop_window_web_layout.findViewById(R.id.pop_window_webview);
                    popWindowWebView.getSettings().setJavaScriptEnabled(true);
                    // A plain WebViewClient keeps pages and links inside this WebView instead of
                    // handing them to a browser.
                    popWindowWebView.setWebViewClient(new WebViewClient());
                    popWindowWebView.loadUrl(ret.url);
                    // Fixed at 1000 by 1000 pixels whatever the screen size.
                    final PopupWindow popupWindow = new PopupWindow(pop_window_web_layout, 1000, 1000);
                    popupWindow.setTouchable(true);
                    // Outside touches do not dismiss the popup, so the close button is the path
                    // that clears mAntiAddictExecuteState.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    final Button popWindowCloseButton = pop_window_web_layout.findViewById(R.id.pop_window_close);
                    popWindowCloseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            mAntiAddictExecuteState = false;
                        }
                    });
                    popupWindow.showAtLocation(pop_window_web_layout, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
