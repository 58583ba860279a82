/*
 * Stores the Application in a static field during onCreate so code without a Context can reach it;
 * the field is null until then.
 */
package com.selrinia.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
