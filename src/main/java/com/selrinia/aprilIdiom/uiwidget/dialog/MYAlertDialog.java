/*
 * Fluent wrapper over android.app.AlertDialog.Builder. Each setter forwards to the builder and
 * returns this for chaining. show creates and displays the dialog only while the activity is still
 * usable.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A plain alert: title, message and up to two buttons, built with android.app.AlertDialog.
 */
public class MYAlertDialog {
    private final Activity activity;
    private final AlertDialog.Builder builder;
    /**
     * Set only by show. Each call to show builds a new dialog from the builder's current settings.
     */
    private AlertDialog dialog;

    public MYAlertDialog(Activity activity) {
        this.activity = activity;
        this.builder = new AlertDialog.Builder(activity);
    }

    public MYAlertDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MYAlertDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public MYAlertDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public MYAlertDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public MYAlertDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public void show() {
        // Showing a window on a finishing activity can fail, so a null or finishing activity makes
        // show do nothing and builds no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = builder.create();
        dialog.show();
    }
}
