/*
 * Checks and requests Android runtime permissions, either through the system prompt or, once the
 * prompt can no longer appear, through a dialog that sends the user to the app's settings page.
 * The per-permission request helpers pass through requestOrSettingPermission, which uses a stored
 * "already asked" flag and the rationale check to pick one of those two paths. Storage writing has
 * its own flow: writePermission asks against MainUtil.mainActivity with request code 1, and
 * onRequestPermissionsResult turns the answer for that code into a getPermissionSuccess or
 * getPermissionFail call to NativeApi.callClient. Grant checks use the MyApplication instance, so
 * they need no activity, while requests and dialogs need one.
 */
package com.selrinia.aprilIdiom.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.mia.commons.utils.MiaTextUtils;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.application.MyApplication;
import com.selrinia.aprilIdiom.nativeInteraction.NativeApi;
import com.selrinia.aprilIdiom.uiwidget.dialog.MYAlertDialog;
import com.selrinia.aprilIdiom.uiwidget.dialog.MiaPermissonDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 权限相关的工具类
 */
public class PermissionUtils {
    /**
     * Request code used by the four per-permission request helpers and by requestLocation;
     * onRequestPermissionsResult in this class reacts only to code 1, so it ignores results
     * carrying this code.
     */
    public static final int PERMISSION_REQUEST_CODE = 10086;

    /**
     * Set whose grants getRequestPermissions checks.
     */
    public static String[] perms = {Manifest.permission.READ_CONTACTS, Manifest.permission.ACTIVITY_RECOGNITION};

    //请求权限
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    //判断是否已有权限返回true = 有权限,false = 无权限
    public static boolean hasPermission(String permission) {
        // Checks against the application instance rather than an activity, so it relies on
        // MyApplication.getInstance() already being set.
        return (ContextCompat.checkSelfPermission(MyApplication.getInstance(), permission) == PackageManager.PERMISSION_GRANTED);
    }

    public static void judgeWritePermission() {
    }

    public static void writePermission() {
        // Below Android 6.0 permissions are granted at install time, so success is reported at
        // once without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0才用动态权限
            int check = ContextCompat.checkSelfPermission(MainUtil.mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
            if (check != PackageManager.PERMISSION_GRANTED) {
                // Code 1 is the only code onRequestPermissionsResult reacts to, and the client
                // hears of success or failure from there, not from this method.
                ActivityCompat.requestPermissions(MainUtil.mainActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                Log.d("PermissionTest", "开始申请权限");
            } else {
                NativeApi.callClient("getPermissionSuccess", null);
                Log.d("PermissionTest", "权限已存在");
            }
        } else {
            Log.d("PermissionTest", "小于6.0，权限直接获取");
            NativeApi.callClient("getPermissionSuccess", null);
        }
    }

    //获取未授权的权限组
    public static String[] getDeniedPermissions(String[] permissions) {
        ArrayList<String> requestPermissionsList = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                requestPermissionsList.add(permission);
            }
        }

        // Returns null rather than an empty array when nothing is denied or the input is empty, so
        // callers must check for null. Example: with both entries of perms granted the result is
        // null; with only READ_CONTACTS denied it is a one-element array holding that permission.
        if (requestPermissionsList.isEmpty()) {//未授权的权限为空，表示都授予了,就不需要申请了
            return null;
        } else {
            String[] request = new String[requestPermissionsList.size()];//将List转为数组
            return requestPermissionsList.toArray(request);
        }
    }

    public static String[] getRequestPermissions() {
        return getDeniedPermissions(perms);
    }

    /**
     * 提示用户该请求权限的弹出框
     */
    public static void showNeedPermissionsDialog(final Activity activity, String[] permissions, final int requestCode) {
        MiaPermissonDialog dialog = new MiaPermissonDialog(activity);
        // The dialog is shown before its message is set, and it is then made non-cancelable, so
        // back presses and outside taps do not dismiss it.
        dialog.show();
        String permissionNames = "";
        // Only phone state and storage get a name, and any other permission adds nothing. Example:
        // with both present the text becomes "电话权限、手机存储权限", because the separator is added only
        // once a name is already there; with neither present the message is formatted with an
        // empty name.
        for (String permission : permissions) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                permissionNames += (TextUtils.isEmpty(permissionNames) ? "" : "、") + "电话权限";
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                permissionNames += (TextUtils.isEmpty(permissionNames) ? "" : "、") + "手机存储权限";
            }
        }

        dialog.setData(MiaTextUtils.getString(R.string.permission_dialog_message, permissionNames), requestCode);
        dialog.setCancelable(false);
    }

    public static void goIntentSetting(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package-scheme URI points at this app's own details page, where its permissions can
        // be switched.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        try {
            // Started for a result so the calling activity gets requestCode back in
            // onActivityResult when the user returns; if the details page cannot be started, the
            // general settings screen opens instead with the same code.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The system returns false both before the first request and after "don't ask again", so
     * requestOrSettingPermission also asks a permission it has never asked before.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * True when the system prompt can still show: a rationale is due, or this permission has not
     * been asked here before. It then counts as asked.
     */
    private static boolean canAskSystem(Activity activity, String permission) {
        // The flag key is "notFirstRequest" plus the permission name. Example: on the first call
        // there is no rationale and no flag, so the flag is set and true is returned; after a
        // permanent denial the rationale is false and the flag is already set, so the result is
        // false.
        if (shouldShowRequestPermissionRationale(activity, permission) || !PreferencesUtils.getBoolean("notFirstRequest" + permission, false)) {
            PreferencesUtils.putBoolean("notFirstRequest" + permission, true);
            return true;
        }
        return false;
    }

    public static void requestOrSettingPermission(Activity activity, String permission, int requestCode) {
        // A null activity makes the call a silent no-op.
        if (activity == null) {
            return;
        }

        if (canAskSystem(activity, permission)) {
            requestPermissions(activity, new String[]{permission}, requestCode);
        } else {
            openPermissionSettingDialog(activity, permission, requestCode);
        }
    }

    public static void openPermissionSettingDialog(final Activity activity, String permission, final int requestCode) {
        MYAlertDialog alertDialog = new MYAlertDialog(activity);
        alertDialog.setTitle("权限说明");
        // Only phone, camera, audio and contacts have a name; any other permission, such as
        // storage or location, puts an empty string into the message.
        String deniedPermission = Manifest.permission.READ_PHONE_STATE.equals(permission) ? "电话权限" :
                Manifest.permission.CAMERA.equals(permission) ? "相机权限" :
                        Manifest.permission.RECORD_AUDIO.equals(permission) ? "录音权限" :
                                Manifest.permission.READ_CONTACTS.equals(permission) ? "读取联系人权限" :
                                        "";
        alertDialog.setMessage(MiaTextUtils.getString(R.string.permission_instruction, deniedPermission));
        // Non-cancelable, so only the two buttons close it; "去设置" passes requestCode on to
        // goIntentSetting.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtils.goIntentSetting(activity, requestCode);
            }
        });

        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * 是否已经获取SD卡写权限
     */
    public static boolean hasSDCardWritePermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求写SD卡权限
     */
    public static void requestWriteExternalStoragePermission(Activity activity) {
        requestOrSettingPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQUEST_CODE);
    }

    /**
     * 是否已经获取相机权限
     */
    public static boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    /**
     * 请求相机权限
     */
    public static void requestCameraPermission(Activity activity) {
        requestOrSettingPermission(activity, Manifest.permission.CAMERA, PERMISSION_REQUEST_CODE);
    }

    /**
     * 是否已经获取录音权限
     */
    public static boolean hasRecordAudioPermission() {
        return hasPermission(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 请求录音权限
     */
    public static void requestRecordAudioPermission(Activity activity) {
        requestOrSettingPermission(activity, Manifest.permission.RECORD_AUDIO, PERMISSION_REQUEST_CODE);
    }

    /**
     * 是否已经获取读取联系人的权限
     */
    public static boolean hasReadContacts() {
        return hasPermission(Manifest.permission.READ_CONTACTS);
    }

    /**
     * 请求读联系人的权限
     */
    public static void requestReadContacts(Activity activity) {
        requestOrSettingPermission(activity, Manifest.permission.READ_CONTACTS, PERMISSION_REQUEST_CODE);
    }

    /**
     * 是否有定位权限
     */
    public static boolean hasLocation() {
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void requestLocation(Activity activity) {
        if (activity == null) {
            return;
        }

        // The path depends only on the coarse permission's flag and rationale, yet coarse and fine
        // are requested together in one prompt; the settings dialog shows an empty permission name
        // because location has no mapped name.
        if (canAskSystem(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        } else {
            openPermissionSettingDialog(activity, Manifest.permission.ACCESS_COARSE_LOCATION, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 检查程序是否在前台
     */
    public static boolean isAppInForeground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // Looks only at the topmost task and returns true only when its top activity's class
            // name equals the class of the given context, so an application context or a different
            // activity gives false.
            if (topActivity != null && topActivity.getClassName().equals(context.getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkFloatWindowPermission() {
        // Android 6.0 and later use the public overlay check, 4.4 to 5.1 query app ops by
        // reflection, and earlier versions report the overlay as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(MyApplication.getInstance());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOps();
        } else {
            return true;
        }
    }

    // 通过反射调用 AppOpsManager.checkOp 检查悬浮窗权限（op 24）
    private static boolean checkOps() {
        try {
            Object appOpsService = MyApplication.getInstance().getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsService == null) {
                return false;
            }
            Class serviceClass = appOpsService.getClass();
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Integer.TYPE;
            parameterTypes[2] = String.class;
            // checkOp(int, int, String) is looked up by reflection; any failure here or in the
            // call, such as a missing method or an unexpected return type, is logged and yields
            // false.
            Method method = serviceClass.getMethod("checkOp", parameterTypes);
            if (method == null) {
                return false;
            }
            Object[] args = new Object[3];
            args[0] = Integer.valueOf(24);
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid.
            args[1] = Binder.getCallingUid();
            args[2] = MyApplication.getInstance().getPackageName();
            int mode = (Integer) method.invoke(appOpsService, args);
            // Only MODE_ALLOWED counts as granted; every other mode returns false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, used by writePermission, is handled; every other code,
        // PERMISSION_REQUEST_CODE included, does nothing here.
        if (requestCode == 1) {
            // Only the first result is read, which matches the single permission writePermission
            // asks for; an empty result array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //android 6.0以上权限申请成功
                NativeApi.callClient("getPermissionSuccess", null);
                Log.d("PermissionTest", "权限二次获取成功");
            } else {
                // No rationale after a denial means "don't ask again" was chosen; this branch
                // shows a dialog. Either way the client is told of the failure.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(MainUtil.mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(MainUtil.mainActivity)
                            .setTitle("提示")
                            .setMessage("用户已永久拒绝权限，请前往手机设置进行权限授权")
                            .show();

                } else {
                    // When the user can still be asked again, a toast shows instead.
                    ToastUtils.show("权限申请失败");
                    Log.d("PermissionTest", "权限申请失败");
                }
                NativeApi.callClient("getPermissionFail", null);
            }
        }
    }
}
