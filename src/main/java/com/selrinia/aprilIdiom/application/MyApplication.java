/*
 * The Application class: it sets up shared libraries at start and tracks the foreground activity.
 * onCreate first publishes itself through getInstance and then initialises libraries. The data
 * reporter, the consent-gated SDK start and the image loader run only in the main process.
 * Lifecycle callbacks, registered in every process, keep a soft reference to the last resumed
 * activity and clear it when that activity stops.
 */
package com.selrinia.aprilIdiom.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ads.app.App;
import com.hjq.toast.ToastUtils;
import com.mia.commons.MiaCommons;
import com.mia.commons.image.ImageLoader;
import com.selrinia.aprilIdiom.network.logReport.DataReporterUtilsKt;
import com.selrinia.aprilIdiom.storage.pref.PermissionPref;
import com.selrinia.aprilIdiom.util.AppConstantsUtils;
import com.selrinia.aprilIdiom.util.LogUtils;
import com.selrinia.aprilIdiom.util.PreferencesUtils;
import com.selrinia.aprilIdiom.util.ScreenUtils;
import com.selrinia.base.BaseApplication;

import java.lang.ref.SoftReference;

public class MyApplication extends BaseApplication {
    private static SoftReference<Activity> activitySoftReference;

    /**
     * Returns null before the first resume and after that activity stops. The referent can also
     * have been cleared, so callers must handle both cases.
     */
    public static SoftReference<Activity> getCurrentActivityRef() {
        return activitySoftReference;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK start, since InitSdk reaches the context through getInstance(), which
        // returns null until this line.
        mApplication = this;
        App.setAppContext(this);

        //初始化dp px之间的相互转换
        ScreenUtils.initDisplayOpinion();
        MiaCommons.init(mApplication);

        ToastUtils.init(this);

        //SharePreference初始化
        PreferencesUtils.initPrefs(mApplication);

        // The app's other processes skip the data reporter, the SDK start and image loading.
        if (AppConstantsUtils.isMainProcess()) {
            DataReporterUtilsKt.initDataReporter(this);
            if (PermissionPref.isAgreeProtocolPrivacy()) {
                InitSdk.getInstance().initializeAllSdk();
            }
            ImageLoader.init(mApplication); // 初始化图片库
        }
        registerActivityLifecycle();
    }

    private void registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtils.d("adActivityName", activity.getClass().getName() + ".....creat");
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume replaces the reference; because it is soft, it does not keep the
                // activity alive under memory pressure.
                activitySoftReference = new SoftReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clears only when the stopping activity is still the tracked one. When A opens B,
                // B resumes before A stops, so A's stop leaves B's reference in place.
                if (activitySoftReference != null && activitySoftReference.get() == activity) {
                    activitySoftReference = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 全局Application
     */
    private static Application mApplication;

    public static Application getInstance() {
        return mApplication;
    }
}
