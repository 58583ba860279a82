/*
 * Reads the BUGLY_APPID entry from the app's manifest meta-data and starts Bugly crash reporting
 * with the application context, with debug mode off, only when that entry holds text. If the
 * package lookup fails, the stack trace is printed and nothing starts.
 */
package com.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.selrinia.aprilIdiom.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyManager {
  private static final String TAG = "BuglyManager";

  public static void init(Context context) {
    String buglyId;
    try {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      buglyId = appInfo.metaData == null ? null : appInfo.metaData.getString("BUGLY_APPID");
      LogUtils.d(TAG, buglyId);
      // An absent meta-data bundle or key gives null, which TextUtils.isEmpty treats like an empty
      // string, so crash reporting stays off.
      if (!TextUtils.isEmpty(buglyId)) {
        CrashReport.initCrashReport(context.getApplicationContext(), buglyId, false);
        LogUtils.d(TAG, "init buglyfalse");

      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

  }


}
