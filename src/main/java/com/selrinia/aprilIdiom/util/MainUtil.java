package com.selrinia.aprilIdiom.util;

import android.app.Activity;

public class MainUtil {
    /**
     * The game screen, set when it is created.
     */
    public static Activity mainActivity;
}
