// Stand-in for Pine's MethodHook (top.canyie.pine.callback), the base of a method's hooks; Pine
// itself can't run on a JVM (see Pine).
package top.canyie.pine.callback;

import top.canyie.pine.Pine;

public abstract class MethodHook {
    public abstract void beforeCall(Pine.CallFrame callFrame) throws Throwable;
}
