/*
 * Writes each message to Logcat at error level under one fixed tag.
 */
package com.cydator.log;

import android.util.Log;

public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(String msg) {
        Log.e(TAG, msg);
    }
}
