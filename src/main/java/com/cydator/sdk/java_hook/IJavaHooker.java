package com.cydator.sdk.java_hook;

/**
 * A Java method hook: its Callback sees each call before the method runs, and through the
 * OriginCaller can run the original method or set the call's result.
 */
public interface IJavaHooker {

    interface Callback {
        void beforeCall(Object thisObject, Object[] args, OriginCaller origin);
    }

    interface OriginCaller {
        Object callOrigin();

        void setResult(Object result);
    }
}
