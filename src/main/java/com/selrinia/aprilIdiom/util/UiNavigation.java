/*
 * Starts MainActivity from the given activity with a plain intent, leaving the calling activity in
 * place.
 */
package com.selrinia.aprilIdiom.util;

import android.app.Activity;
import android.content.Intent;

import com.selrinia.aprilIdiom.module.main.MainActivity;

public class UiNavigation {
    public static void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
