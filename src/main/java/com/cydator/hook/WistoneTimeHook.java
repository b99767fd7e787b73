package com.cydator.hook;

import android.os.Build;
import android.util.Log;

import com.cydator.methodhook.PineMethodHook;
import com.cydator.speed.WistoneViewConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import top.canyie.pine.Pine;

public class WistoneTimeHook extends PineMethodHook {

    // === Pine Hook 方式 ===
    public void beforeCall(Pine.CallFrame callFrame) throws IllegalAccessException, InvocationTargetException {
        // Logs on every hooked call, including calls that are not scaled.
        String message = ">>>>>>>>>>>> WistoneHook构建版本 beforeCall " + Build.VERSION.SDK_INT;
        Log.d("dqs", message);
        // 检查方法调用栈获取此行为
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Only calls whose outermost stack frame is a non-native method in the framework's view
        // package are scaled. Any other call returns without a result being set here.
        StackTraceElement topUserFrame = stackTrace[stackTrace.length - 1];

        if (!topUserFrame.isNativeMethod()) {
            String clsName = topUserFrame.getClassName();
            String viewPrefix = WistoneViewConfig.viewClassPrefix;

            if (clsName.startsWith("com.wistone.framework.view")) {

                // 调用原方法获取 long
                final long orgTimeNanos = (long) Pine.invokeOriginalMethod(callFrame.method, callFrame.thisObject, callFrame.args);
                // Uses the static TimeScaler.timeState, which it shares with
                // WistoneTimeHookCallback, so both hook paths advance one clock.
                final long newTimeNanos = TimeScaler.computeScaledTime(orgTimeNanos, TimeScaler.timeState);

                // 遍历调用栈，结果未使用
                StackTraceElement[] stackTraceAfter = Thread.currentThread().getStackTrace();
                for (StackTraceElement element : stackTraceAfter) {
                    Objects.toString(element);
                }
                // 设置结果
                callFrame.setResult(newTimeNanos);
            }
        }

    }
}
