package com.cydator.hook;

import com.cydator.sdk.gamehelper.GameSpeedHelper;

public class TimeScaler {
    public static final TimeState timeState = new TimeState();
    /**
     * Returns scaled time that never decreases. The first call, or any call while scaledTime is 0,
     * reseeds the clock from real time.
     */
    public static long computeScaledTime(long orgTimeNanos, TimeState state) {
        // 拿到当前速度倍率
        float speedRatio = GameSpeedHelper.getInstance().getConfigWrapper().getSpeedRatio();
        if (state.scaledTime == 0) {
            state.scaledTime = orgTimeNanos;
            state.lastRealTime = orgTimeNanos;
        } else {
            // Example: with ratio 0.5, a 20,000 ns real delta adds 10,000 ns.
            float deltaTimeNs = orgTimeNanos - state.lastRealTime;
            float acceleratedNs = deltaTimeNs * speedRatio; // 加速后的时间
            if (acceleratedNs < 0) acceleratedNs = 0; // 防止负数回退
            state.lastRealTime = orgTimeNanos;
            state.scaledTime += (long) acceleratedNs;
        }
        return state.scaledTime;
    }

    public  static boolean speedEnabled = false;


    // 内部状态
    public static class TimeState {
        public long lastRealTime = 0;
        public long scaledTime = 0;
    }

}
