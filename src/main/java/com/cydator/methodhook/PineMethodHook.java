package com.cydator.methodhook;

import java.lang.reflect.Member;

import top.canyie.pine.Pine;
import top.canyie.pine.callback.MethodHook;

/**
 * Base of the project's Pine hooks: beforeCall sees every call of the hooked method first and may
 * set its result.
 */
public abstract class PineMethodHook extends MethodHook {

    // puts this hook on the method
    public void hook(Member method) {
        Pine.hook(method, this);
    }
}
