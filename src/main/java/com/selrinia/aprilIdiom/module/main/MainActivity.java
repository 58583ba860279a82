/*
 * Main game activity that chooses the web game URL, starts SDKs and watches the game WebView for a
 * blank white screen. onCreate takes the URL from preferences when PreferencesUtils.reViewState()
 * is true, and otherwise uses a fixed review URL; both add platform, channel, entry and a
 * timestamp ver. It then starts an app upgrade check and, when the splash config enables
 * anti-addiction, an auto login. Each time the activity comes back from stopped, onStop sets
 * checkWhite and onResume consumes it. A WebView capture is then scanned off the main thread, and
 * the URL is reloaded when over 95 percent of its pixels are pure white.
 */
package com.selrinia.aprilIdiom.module.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.selrinia.apiutils.util.ThreadUtils;
import com.selrinia.aprilIdiom.application.YSDKMgr;
import com.selrinia.aprilIdiom.dto.AppUpGradeDto;
import com.selrinia.aprilIdiom.module.game.GameActivity;
import com.selrinia.aprilIdiom.module.gold.GoldUtils;
import com.selrinia.aprilIdiom.module.splash.SplashActivity;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.network.logReport.TrackTypeEnum;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.util.AppUpDate;
import com.selrinia.aprilIdiom.util.LocationPermissionUtil;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.PermissionUtils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.ShareTraceUtils;
import com.selrinia.aprilIdiom.util.TimestampUtil;
import com.selrinia.aprilIdiom.util.WebViewUtil;
import com.selrinia.aprilIdiom.util.bitmap.BitMapUtil;
import com.sdk.SDKUtil;

public class MainActivity extends GameActivity {

	private final static String TAG = "MainActivity";

	public static String platform = "mg"; //平台 mg
	public static String channel = "mg";

	/**
	 * Set in onCreate and never cleared here, so getInstance returns null before the first
	 * onCreate.
	 */
	private static MainActivity mainActivity;

	public static MainActivity getInstance() {

		return mainActivity;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (PreferencesUtils.reViewState()) {
			// The timestamp in ver changes the query string on each launch.
			url = PreferencesUtils.getGameUrl() + "?platform=" + platform + "&channel=" + channel + "&entry=android_app&ver=" + TimestampUtil.getTime() ;
		}else{
			//审核的url
			url = "https://cdn.gamevendor.example/resource/review_gameV1.2.0/client/index.html" + "?platform=" + platform + "&channel=" + channel + "&entry=android_app&ver=" + TimestampUtil.getTime() ;
		}

		// url and the static instance are set before super.onCreate, so both are ready when
		// GameActivity.onCreate runs.
		mainActivity = this;

		super.onCreate(savedInstanceState);
		LogUtils.d("MainActivity.onCreate");

		SDKUtil.init();

		checkAppUpgrade();
		//开启防沉迷
		if (SplashActivity.appConfig.isAntiAddiction == 1) {
			YSDKMgr.autologin();
		}

		AppReportUtils.checkRiskReport(this,"","");
	}

	private void checkAppUpgrade() {
		IdiomCommonApi.appUpgrade("1", new HttpCallback<AppUpGradeDto>() {
			@Override
			public void onRequestSuccess(AppUpGradeDto appUpdateDto) {
				// A null response or data skips the check, and any exception from checkAppInfo is
				// caught and ignored.
				try {
					if (appUpdateDto != null && appUpdateDto.getData() != null) {
						AppUpDate.Companion.checkAppInfo(MainActivity.this,appUpdateDto.getData());
					}
				}catch (Exception e){

				}
			}
		});
	}


	private boolean isFirst = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Share tracking starts only once, the first time the window gains focus.
		if (isFirst && hasFocus) {
			isFirst = false;
			ShareTraceUtils.initSelriNiaShareTrack();
		} 
	}

	@Override
	public void exit() {
		SDKUtil.exit();
	}

	public void changeUserRole() {
		// url is replaced as well, so later white-screen reloads also use the review URL.
		url = "https://cdn.gamevendor.example/resource/review_gameV1.2.0/client/index.html" + "?platform=" + platform + "&channel=" + channel + "&entry=android_app&ver=" + TimestampUtil.getTime() ;
		WebViewUtil.getWebView().loadUrl(url);

	}



	private boolean checkWhite = false;

	@Override
	protected void onResume() {
		super.onResume();
		// Only a resume that follows onStop triggers the check, not the first resume after
		// onCreate.
		if(checkWhite) {
			checkWhite = false;
			checkWebWhite();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		checkWhite = true;
	}

	private void checkWebWhite() {
		if (webView == null) return;

		// The capture waits 1000 ms after resume; 480 is passed through to captureWebView as
		// given.
		webView.postDelayed(() -> BitMapUtil.captureWebView(MainActivity.this, webView, 480, new BitMapUtil.OnBitmapCallback() {
			@Override
			public void onCallback(Bitmap bitmap) {
				LogUtils.d(TAG, "bitmap is create:" + (bitmap != null));
				if (bitmap != null) {
					// The full pixel scan runs on an IO thread to keep it off the UI thread.
					ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
						@Override
						public Object doInBackground() throws Throwable {

							resolverWhite(bitmap);
							return null;
						}
					});
				}
			}
		}), 1000);

	}

	private int whitePixelCount;
	final void resolverWhite(Bitmap bmp) {

		// The count is a shared field and is reset on every scan.
		whitePixelCount = 0;
		int[] colors = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(colors, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		for (int i = 0; i < colors.length; i++) {
			int color = colors[i];
			int b = Color.blue(color);
			int r = Color.red(color);
			int g = Color.green(color);
			// Only exact 255 on red, green and blue counts; alpha is ignored.
			if (b == 255 && r == 255 && g == 255) {
				++whitePixelCount;
			}
		}

		LogUtils.d(TAG, "write check count:" + whitePixelCount);

		if (whitePixelCount > 0) {
			// Example: a 400x800 capture with 310000 white pixels gives 31000000 / 400 / 800 =
			// 96.875, which is above 95 and triggers a reload.
			float whitePercent = whitePixelCount * 100.0F / bmp.getWidth() / bmp.getHeight();
			LogUtils.d(TAG, "write rate:" + whitePercent);

			if(whitePercent > 95) {
				// Reporting and reloading the WebView run on the UI thread; the bitmap is recycled
				// only on this branch.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LogUtils.d(TAG, "白屏上报");
						AppReportUtils.reportLoad(TrackTypeEnum.gameWhite.name());
						WebViewUtil.getWebView().loadUrl(url);
						bmp.recycle();
					}
				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK refreshes the gold data.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			//获取用户的金果等信息
			GoldUtils.getInstance().getUserGold();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Both requests use code 1: the storage one (saveQRcode) goes to PermissionUtils.
		if (permissions.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
			PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			// Every other result, including one with an empty permissions array, goes to the
			// location permission helper.
			LocationPermissionUtil.INSTANCE.handlePermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
