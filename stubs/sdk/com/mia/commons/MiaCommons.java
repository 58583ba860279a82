// Plain stand-in: replaces the Mia commons library's initialiser; keeps the application context.
package com.mia.commons;

import android.app.Application;
import android.content.Context;

public final class MiaCommons {
    private static Context sContext;

    private MiaCommons() {
    }

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
