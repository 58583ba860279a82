/*
 * Hands out resource ids from the generated R class (layout, view containers and launcher icon)
 * through static methods, for callers that need these ids from code.
 */
package com.selrinia.aprilIdiom.util;

import com.selrinia.aprilIdiom.R;

public class RUtil {
    public static int getLoadingViewId() {
        return R.id.loadingView;
    }

    public static int getWebViewId() {
        return R.id.webview;
    }

    public static int getBottomBannerContainerId() {
        return R.id.bottom_banner_container;
    }

    public static int getBottomBannerContainerId300() {
        return R.id.bottom_300_banner_container;
    }

    public static int getTopBannerContainerId() {
        return R.id.top_banner_container;
    }

    public static int getIcoRes() {
        return R.mipmap.ic_launcher;
    }

    public static int getActivityMain() {
        return R.layout.activity_main;

    }


}
