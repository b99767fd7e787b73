package com.cydator.hook;

import com.cydator.sdk.java_hook.IJavaHooker;
import com.cydator.speed.WistoneViewConfig;

import java.util.Objects;

public class WistoneTimeHookCallback implements IJavaHooker.Callback {

        // === com.cydator.sdk.java_hook 方式 ===
        @Override
        public void beforeCall(Object thisObject, Object[] args, com.cydator.sdk.java_hook.IJavaHooker.OriginCaller origin) {
            // 检查方法调用栈获取此行为
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // The filter is the same as in WistoneTimeHook: the outermost frame must be non-native
            // and in the framework's view package.
            StackTraceElement topUserFrame = stackTrace[stackTrace.length - 1];

            if (!topUserFrame.isNativeMethod()) {
                String clsName = topUserFrame.getClassName();
                String viewPrefix = WistoneViewConfig.viewClassPrefix;

                if (clsName.startsWith("com.wistone.framework.view")) {


                    // 调用原方法获取 long
                    final long orgTimeNanos = (long)origin.callOrigin();
                    // Shares TimeScaler.timeState with WistoneTimeHook. The scaled value is set as
                    // the result only on the matching path.
                    final long newTimeNanos = TimeScaler.computeScaledTime(orgTimeNanos, TimeScaler.timeState);

                    // 遍历调用栈，结果未使用
                    StackTraceElement[] stackTraceAfter = Thread.currentThread().getStackTrace();
                    for (StackTraceElement element : stackTraceAfter) {
                        Objects.toString(element);
                    }

                    // 设置结果
                    origin.setResult(newTimeNanos);
                }
            }

        }


}
