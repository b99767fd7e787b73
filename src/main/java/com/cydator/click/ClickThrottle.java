package com.cydator.click;

import android.os.SystemClock;

/**
 * Drops taps that come closer together than INTERVAL_MS to the last allowed one.
 */
public class ClickThrottle {
    public static final long INTERVAL_MS = 500;
    public static long lastClickTime = -INTERVAL_MS;

    public static boolean allow() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
