/*
 * Reads the activity that MyApplication keeps behind a SoftReference; gives null when there is no
 * reference or the system has cleared it.
 */
package com.selrinia.apiutils.util;

import android.app.Activity;

import com.selrinia.aprilIdiom.application.MyApplication;

import java.lang.ref.SoftReference;

public class ActivityUtils {
    /**
     * The most recently resumed activity, or null.
     */
    public static Activity getTopActivity() {
        SoftReference<Activity> ref = MyApplication.getCurrentActivityRef();
        return ref == null ? null : ref.get();
    }
}
