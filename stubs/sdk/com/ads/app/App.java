// Plain stand-in: replaces the ad library's App context holder.
package com.ads.app;

import android.content.Context;

public final class App {
    private static Context sContext;

    private App() {
    }

    public static void setAppContext(Context context) {
        sContext = context;
    }

    public static Context getAppContext() {
        return sContext;
    }
}
