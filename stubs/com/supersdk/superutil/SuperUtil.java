// Stand-in for the login/pay SDK's utility class (the real SDK is not available):
// getManifest reads the app's <meta-data> from the installed package.
package com.supersdk.superutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.supersdk.application.SuperApplication;

public class SuperUtil {

    /** The <meta-data> value under key as text, or null when the manifest has none. */
    public static String getManifest(String key) {
        Context context = SuperApplication.getAppContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
