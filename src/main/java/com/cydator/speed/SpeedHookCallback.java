package com.cydator.speed;

import com.cydator.hook.TimeScaler;
import com.cydator.methodhook.PineMethodHook;
import com.cydator.sdk.gamehelper.GameSpeedHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import top.canyie.pine.Pine;

public class SpeedHookCallback extends PineMethodHook {

    @Override
    public void beforeCall(Pine.CallFrame callFrame) throws IllegalAccessException, InvocationTargetException {

        // Only calls whose outermost stack frame (the last element) is a non-native method in the
        // framework's view package get scaled time; all others are left untouched.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StackTraceElement topUserFrame = stackTrace[stackTrace.length - 1];
        if (!topUserFrame.isNativeMethod()) {
            String clsName = topUserFrame.getClassName();
            String viewPrefix = WistoneViewConfig.viewClassPrefix;

            if (clsName.startsWith("com.wistone.framework.view")) {
                long orgTimeNanos = (long) Pine.invokeOriginalMethod(callFrame.method, callFrame.thisObject, callFrame.args);


                TimeScaler.TimeState state = TimeScaler.timeState;
                // 应用倍率：实际流逝的时间 × speedRatio
                float speedRatio = GameSpeedHelper.getInstance().getConfigWrapper().getSpeedRatio();
                // Zero means the clock is unstarted: the first call seeds both values with the
                // real time, so scaled time starts equal to real time.
                if (state.scaledTime == 0) {
                    state.scaledTime = orgTimeNanos;

                    state.lastRealTime = orgTimeNanos;
                } else {
                    // Example: ratio 2, lastRealTime 1,000,000 and real 1,016,000 give a 16,000 ns
                    // delta, so scaledTime advances 32,000 ns.
                    float deltaTimeNs = orgTimeNanos - state.lastRealTime;
                    float acceleratedNs = deltaTimeNs * speedRatio; // 加速后的时间
                    // If real time steps back, scaled time holds still rather than decreasing.
                    if (acceleratedNs < 0) {
                        // 防止负数回退
                        acceleratedNs = 0;
                    }
                    // The real time is stored even when the step was clamped, so the next delta is
                    // measured from here.
                    state.lastRealTime = orgTimeNanos;
                    state.scaledTime += (long) acceleratedNs;
                }


                final long newTimeNanos = state.scaledTime;

                // 遍历调用栈，结果未使用
                StackTraceElement[] stackTraceAfter = Thread.currentThread().getStackTrace();
                for (StackTraceElement element : stackTraceAfter) {
                    Objects.toString(element);
                }


                callFrame.setResult(newTimeNanos);
            }
        }
    }
}
