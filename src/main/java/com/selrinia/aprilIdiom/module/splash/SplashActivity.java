/*
 * Entry screen that gates the app on protocol and privacy consent, runtime permissions and a
 * server audit config, then opens either the main screen or a splash ad. On a first run the
 * consent dialog appears, and agreeing initializes the SDKs and continues as a returning user
 * does, straight to the permission check. Once permissions are settled, process() fetches the
 * audit config and stores its URLs and ad switches in preferences and in the static appConfig.
 * Request errors and failures fall back to showSplashAd, which opens the main activity when the
 * stored review state is false.
 */
package com.selrinia.aprilIdiom.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrinia.apiutils.util.NumberUtils;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.ad.SplashAdManager;
import com.selrinia.aprilIdiom.ad.group.MajorUtil;
import com.selrinia.aprilIdiom.application.InitSdk;
import com.selrinia.aprilIdiom.dto.BaseDTO;
import com.selrinia.aprilIdiom.dto.HomeAuditDTO;
import com.selrinia.aprilIdiom.dto.HomeAuditDetailInfo;
import com.selrinia.aprilIdiom.dto.HomeAuditInfo;
import com.selrinia.aprilIdiom.module.base.BaseActivity;
import com.selrinia.aprilIdiom.network.HttpCallback;
import com.selrinia.aprilIdiom.network.logReport.AppReportUtils;
import com.selrinia.aprilIdiom.network.logReport.TrackTypeEnum;
import com.selrinia.aprilIdiom.newapi.IdiomCommonApi;
import com.selrinia.aprilIdiom.storage.pref.PermissionPref;
import com.selrinia.aprilIdiom.uiwidget.dialog.privacy.ProtocolAndPrivacyDialog;
import com.selrinia.aprilIdiom.util.PermissionUtils;
import com.selrinia.aprilIdiom.util.PreferenceUtils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.UiNavigation;

import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

public class SplashActivity extends BaseActivity implements ProtocolAndPrivacyDialog.OnProtocolAndPrivacyDialogClickListener {
    public static final int PERMISSION_REQUEST_CODE = 1001;
    /**
     * Static, so other classes can read the server config. judgeAdStatus replaces appConfig
     * whenever the audit response carries data, and the initial empty instance keeps readers from
     * seeing null before then.
     */
    public static HomeAuditInfo appConfig = new HomeAuditInfo();
    public static HomeAuditInfo homeAuditInfo = new HomeAuditInfo();
    public SplashAdManager splashAd;
    /** 是否是首次安装 **/
    private boolean isFirstTimeInstall = false;
    private ProtocolAndPrivacyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        TextView appVersion = findViewById(R.id.tv_app_version);
        appVersion.setText("V" );
        // No stored consent is treated as a fresh install. The flag set here later makes process()
        // clear PreferencesUtils before the audit request.
        if (!PermissionPref.isAgreeProtocolPrivacy()) {
            isFirstTimeInstall = true;
            dialog = new ProtocolAndPrivacyDialog(this);
            dialog.setOnProtocolAndPrivacyDialogClickListener(this);
            dialog.show();
        } else {
            // Consent was given earlier, so the open event is reported and the permission check
            // runs without the dialog.
            reprotAdDeviceInfo();
            judgePermission();
        }
    }

    /** 判断权限情况 */
    private void judgePermission() {
        String requestPermissions[] = PermissionUtils.getRequestPermissions();
        // null means nothing has to be requested, so process() runs at once. Otherwise it runs
        // from onRequestPermissionsResult whatever the user chose, since grantResults are not
        // inspected.
        if (requestPermissions == null) {
            process();
        } else {
            // Records that a permission request was made, before the system prompt is launched.
            PermissionPref.saveRequestPermissionState();
            PermissionUtils.requestPermissions(this, requestPermissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void process() {
        if (isFirstTimeInstall) {
            // On a first install, stored preferences are cleared before the audit callback writes
            // fresh config into them.
            PreferencesUtils.clear();
        }
        getReviewStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            process();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, whatever its request or result code, runs process() again and so
        // sends a new audit request.
        process();
    }

    @Override
    public void onCancel() {
        // Declining the consent dialog closes the splash without initializing any SDK.
        finish();
    }

    @Override
    public void onAgree() {
        PermissionPref.saveAgreeProtocolPrivacyState();
        // Consent is saved first so later launches take the else branch in onCreate. The SDKs
        // start only after agreement, and the permission check follows.
        InitSdk.getInstance().initializeAllSdk();
        judgePermission();
        reprotAdDeviceInfo();
        AppReportUtils.reportLoad(TrackTypeEnum.userAgreePrivate.getOrigin());
    }

    /**
     * 获取审核状态
     */
    public void getReviewStatus() {
        IdiomCommonApi.getAudit(NumberUtils.parseInt(PreferenceUtils.getUserId()), "test", new HttpCallback<HomeAuditDTO>() {
            @Override
            public void onRequestSuccess(HomeAuditDTO homeAuditDTO) throws JSONException {
                // The splash ad is shown on success only when the server sets showAnotherAd;
                // otherwise the main screen opens at once.
                PreferencesUtils.putBoolean("showAnotherAd",homeAuditDTO.data.showAnotherAd);
                // Config is written to preferences before the branch below, so the main activity
                // or the splash ad sees the new URLs and ad flags.
                judgeAdStatus(homeAuditDTO);
                if(homeAuditDTO.data.showAnotherAd){
                    showSplashAd();
                } else {
                    UiNavigation.startMainActivity(SplashActivity.this);
                    finish();
                }
            }

            // Any Throwable thrown while storing config is swallowed, so the success path still
            // goes on to navigation even after a partial write.
            private void judgeAdStatus(HomeAuditDTO homeAuditDTO) {
                try {
                if (homeAuditDTO.data == null) {
                    return;
                }
                appConfig = homeAuditDTO.data;
                PreferencesUtils.setGameUrl(homeAuditDTO.data.gameUrl);
                PreferencesUtils.setBaseApiUrl(homeAuditDTO.data.apiHost);
                PreferencesUtils.setShareUrl(homeAuditDTO.data.sharedUrl);
                PreferencesUtils.setQQGroupAccount(homeAuditDTO.data.qqGroupAccount);
                PreferencesUtils.setQQGroupJoinKey(homeAuditDTO.data.qqJoinValue);
                setUserAdStatus(homeAuditDTO.data);
                // A negative groupId skips ad group selection. Zero or above is passed on together
                // with the fixed key string.
                if (homeAuditDTO.data.groupId >= 0) {
                    MajorUtil.selectAdGroup(homeAuditDTO.data.groupId,"b1fbr3n2orimno");
                }
                } catch (Throwable e) {}
            }

            private void setUserAdStatus(HomeAuditInfo homeAuditInfo) {
                // The global ad switch is true only when status is exactly 1.
                PreferencesUtils.putBoolean("isShowAd", homeAuditInfo.status == 1);
                if (homeAuditInfo.group == null) {
                    return;
                }
                List<HomeAuditDetailInfo> group = homeAuditInfo.group;
                for (int i = 0;i < group.size();i++) {
                    int adStatus = group.get(i).adStatus;
                    // Stores one boolean per ad type under "AdGroup" plus adType. For example,
                    // adType 3 with adStatus 1 stores AdGroup3=true, and a later entry with the
                    // same adType overwrites it.
                    PreferencesUtils.putBoolean("AdGroup"+group.get(i).adType, adStatus == 1);
                }
            }

            @Override
            public void onResponse(Call<HomeAuditDTO> call, Response<HomeAuditDTO> response) {
                super.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<HomeAuditDTO> call, Throwable t) {
                super.onFailure(call, t);
                // A transport failure still goes down the splash-ad path, so startup continues
                // without a fresh audit config.
                showSplashAd();
            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override
            public void onRequestError(BaseDTO result) {
                super.onRequestError(result);
                showSplashAd();
            }

            @Override
            public void onNetworkFailure(Exception error) {
                // Reports the failure but, unlike the other error paths here, does not call super.
                AppReportUtils.reportLoad("networkFailure");
                showSplashAd();
            }
        });

    }

    private void showSplashAd() {
        // When the stored review state is false, the ad is skipped and the main activity opens in
        // its place.
        if (!PreferencesUtils.reViewState()) {
            UiNavigation.startMainActivity(this);
            finish();
            return;
        }
        // The manager is created only once; later calls, such as from a repeated process() run,
        // reuse it. It is attached to the ad container from the layout.
        if (splashAd == null) {
            FrameLayout rootView = findViewById(R.id.splash_ad_container);
            splashAd = new SplashAdManager(this, rootView);
        }
    }

    private void reprotAdDeviceInfo() {
        AppReportUtils.reportLoad(TrackTypeEnum.openNoDeviceId.getOrigin());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the ad manager and clears the reference so it cannot be destroyed twice. The
        // consent dialog is dismissed so it does not outlive the activity window.
        if (splashAd != null) {
            splashAd.onDestroy();
            splashAd = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
