/*
 * Base for the app's dialog fragments. onCreate sets a no-title AppDialogTheme style, and show
 * adds the fragment through its own transaction.
 */
package com.selrinia.aprilIdiom.uiwidget.dialog;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selrinia.aprilIdiom.R;

/**
 * The app's dialog fragments: AppDialogTheme without a title, shown without state-loss checks.
 */
public class AppDialogFragment extends DialogFragment {

    public void show(Activity activity, FragmentManager fragmentManager, String tag) {
        if (activity == null || activity.isFinishing() || fragmentManager == null) {
            return;
        }
        // A null or finishing activity, or no manager, drops the request silently. The commit
        // allows state loss, so showing after the activity saved its state does not throw.
        fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);
    }
}
