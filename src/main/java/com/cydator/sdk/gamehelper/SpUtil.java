/*
 * Stores the speed panel's level and its speeding on/off flag in a private SharedPreferences file.
 * Each call reaches the file through GmLifecycleUtils.application, so GmLifecycleUtils.init must
 * have run first. Writes use apply(), which makes the value readable at once and writes it to disk
 * in the background.
 */
package com.cydator.sdk.gamehelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;

/**
 * The stored speed level and speeding flag, in the app's SharedPreferences.
 */
public class SpUtil {
    private static final String SP_NAME = "gamehelper_speed";
    private static final String KEY_ENABLE_SPEED = "is_enable_speed";
    private static final String KEY_INT_SPEED = "int_speed";

    private static SharedPreferences sp() {
        return GmLifecycleUtils.application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getIsEnableSpeed() {
        return sp().getBoolean(KEY_ENABLE_SPEED, false);
    }

    public static void setIsEnableSpeed(boolean enable) {
        sp().edit().putBoolean(KEY_ENABLE_SPEED, enable).apply();
    }

    public static int getIntSpeed() {
        // Returns level 0 until a level has been stored.
        return sp().getInt(KEY_INT_SPEED, 0);
    }

    public static void setIntSpeed(int speed) {
        sp().edit().putInt(KEY_INT_SPEED, speed).apply();
    }
}
