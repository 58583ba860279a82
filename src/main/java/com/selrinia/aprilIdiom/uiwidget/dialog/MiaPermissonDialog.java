/*
 * Permission prompt built on a plain Dialog. The constructor inflates dialog_permission and wires
 * both buttons. setData supplies the message and the request code that the settings button passes
 * to PermissionUtils.goIntentSetting.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.util.PermissionUtils;

/**
 * Tells the user which permissions are missing; "去设置" opens this app's settings page with the
 * given request code, "取消" just closes.
 */
public class MiaPermissonDialog extends Dialog {
    private final Activity activity;
    private final TextView tvMessage;
    /**
     * Read when the settings button is clicked, so setData must run before that; until then it is
     * 0.
     */
    private int requestCode;

    public MiaPermissonDialog(Activity activity) {
        super(activity, R.style.AppDialogTheme);
        this.activity = activity;
        setContentView(R.layout.dialog_permission);
        tvMessage = findViewById(R.id.tv_permission_message);
        findViewById(R.id.btn_permission_setting).setOnClickListener(v -> {
            dismiss();
            PermissionUtils.goIntentSetting(this.activity, requestCode);
        });
        findViewById(R.id.btn_permission_cancel).setOnClickListener(v -> dismiss());
    }

    public void setData(String message, int requestCode) {
        this.requestCode = requestCode;
        tvMessage.setText(message);
    }
}
