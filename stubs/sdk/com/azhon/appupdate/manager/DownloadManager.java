// Plain stand-in: replaces the app-update library's DownloadManager; shows the update dialog, downloads nothing.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;

/** Shows the "new version" dialog built from the Builder's data. */
public class DownloadManager {
    private final Builder builder;

    private DownloadManager(Builder builder) {
        this.builder = builder;
    }

    /**
     * Unlike the app-update library, which downloads the APK from apkUrl, this only shows the
     * dialog. Pressing upgrade reports button 0 and calls onDownloadListener.start(), and no
     * downloading, done, cancel or error call ever follows.
     */
    public void download() {
        final Activity activity = builder.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                        .setTitle("发现新版本 " + builder.apkVersionName)
                        .setMessage(builder.apkDescription + "\n大小：" + builder.apkSize)
                        .setCancelable(!builder.forcedUpgrade)
                        .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                if (builder.onButtonClickListener != null) {
                                    builder.onButtonClickListener.onButtonClick(0);
                                }
                                if (builder.onDownloadListener != null) {
                                    builder.onDownloadListener.start();
                                }
                            }
                        });
                if (!builder.forcedUpgrade) {
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (builder.onButtonClickListener != null) {
                                builder.onButtonClickListener.onButtonClick(1);
                            }
                        }
                    });
                }
                dialog.show();
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        /**
         * apkUrl, apkName, smallIcon, apkVersionCode and the toast, log, notification and
         * install-page flags are stored only. download() reads just the version name, size,
         * description, forcedUpgrade and the two listeners.
         */
        private String apkUrl = "";
        private String apkName = "";
        private int smallIcon;
        private boolean showNewerToast;
        private int apkVersionCode;
        private String apkVersionName = "";
        private String apkSize = "";
        private String apkDescription = "";
        private boolean enableLog;
        private boolean jumpInstallPage;
        private int dialogButtonTextColor;
        private boolean showNotification;
        private boolean showBgdToast;
        private boolean forcedUpgrade;
        private OnDownloadListener onDownloadListener;
        private OnButtonClickListener onButtonClickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder showNewerToast(boolean showNewerToast) {
            this.showNewerToast = showNewerToast;
            return this;
        }

        public Builder apkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public Builder apkVersionName(String apkVersionName) {
            this.apkVersionName = apkVersionName;
            return this;
        }

        public Builder apkSize(String apkSize) {
            this.apkSize = apkSize;
            return this;
        }

        public Builder apkDescription(String apkDescription) {
            this.apkDescription = apkDescription;
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder jumpInstallPage(boolean jumpInstallPage) {
            this.jumpInstallPage = jumpInstallPage;
            return this;
        }

        /** Kept but not applied, so the buttons stay readable on the default dialog. */
        public Builder dialogButtonTextColor(int color) {
            this.dialogButtonTextColor = color;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder showBgdToast(boolean showBgdToast) {
            this.showBgdToast = showBgdToast;
            return this;
        }

        public Builder forcedUpgrade(boolean forcedUpgrade) {
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public Builder onDownloadListener(OnDownloadListener listener) {
            this.onDownloadListener = listener;
            return this;
        }

        public Builder onButtonClickListener(OnButtonClickListener listener) {
            this.onButtonClickListener = listener;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
