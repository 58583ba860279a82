/*
 * Caches display metrics in static fields.
 */
package com.selrinia.aprilIdiom.util;

import android.util.DisplayMetrics;

/**
 * Screen size and density, read once by initDisplayOpinion.
 */
public class ScreenUtils {
    /**
     * density starts at 1, so dip2px gives unscaled values until initDisplayOpinion runs.
     */
    public static float density = 1f;
    public static int densityDPI;
    public static int screenWidthPx;
    public static int screenHeightPx;

    public static void initDisplayOpinion() {
        DisplayMetrics dm = UIUtils.getResources().getDisplayMetrics();
        density = dm.density;
        densityDPI = dm.densityDpi;
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;
    }

    public static int dip2px(float dip) {
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * density + 0.5f);
    }
}
