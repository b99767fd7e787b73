// Stand-in for the GM store SDK (the real SDK is not available): init makes the helper, and a
// store opens as a plain dialog naming it, whose top-up button calls the listener when one is given.
package com.qipa.gmsupersdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.qipa.gmsupersdk.constant.FunctionType;

public class GMHelper {
    private static GMHelper api;

    public static void init(Activity activity) {
        api = new GMHelper();
        Log.i("GMHelper", "init for " + activity.getLocalClassName());
    }

    /** The helper made by init, or null before it. */
    public static GMHelper geApi() {
        return api;
    }

    public void openGMStore(FunctionType type, Activity activity, final IGmTopupListen listen) {
        Log.i("GMHelper", "open " + type);
        new AlertDialog.Builder(activity)
                .setTitle(type.title)
                .setMessage(type.title)
                .setPositiveButton("充值", (dialog, which) -> {
                    if (listen != null) {
                        listen.onTopupClick();
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }
}
