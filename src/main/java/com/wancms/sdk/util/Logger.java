/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.wancms.sdk.util;

import android.util.Log;

/**
 * The SDK's log line.
 */
public class Logger {

    private static final String TAG = "wancms";

    public static void msg(String msg) {
        Log.i(TAG, msg);
    }
}
