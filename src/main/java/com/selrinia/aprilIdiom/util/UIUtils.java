/*
 * Returns the application context's resources, usable where no activity is at hand.
 */
package com.selrinia.aprilIdiom.util;

import android.content.res.Resources;

import com.selrinia.base.BaseApplication;

public class UIUtils {
    public static Resources getResources() {
        return BaseApplication.getAppContext().getResources();
    }
}
