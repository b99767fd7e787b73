// Stand-in for the login/pay SDK's Application base class (the real SDK is not available):
// it keeps the application so that the SDK's helpers can read the app's manifest.
package com.supersdk.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class SuperApplication extends Application {
    private static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Log.i("SuperSDK", "application init: " + getPackageName());
    }

    public static Context getAppContext() {
        return application;
    }
}
