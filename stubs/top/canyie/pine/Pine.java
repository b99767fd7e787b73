// Stand-in for Pine (top.canyie.pine), the ART method-hook library, which can't run on a JVM.
// ART's trampoline, which sends every call of a hooked method to its hooks, is replaced by call():
// a run calls a hooked method through it.
package top.canyie.pine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import top.canyie.pine.callback.MethodHook;

public final class Pine {
    private static final Map<Member, List<MethodHook>> hooks = new ConcurrentHashMap<>();

    /** One call of a hooked method. */
    public static final class CallFrame {
        public final Member method;
        public final Object thisObject;
        public final Object[] args;
        Object result;
        boolean returnEarly;

        CallFrame(Member method, Object thisObject, Object[] args) {
            this.method = method;
            this.thisObject = thisObject;
            this.args = args;
        }

        /** Sets the call's result; the original method is then not called. */
        public void setResult(Object result) {
            this.result = result;
            returnEarly = true;
        }
    }

    public static void hook(Member method, MethodHook hook) {
        hooks.computeIfAbsent(method, m -> new CopyOnWriteArrayList<>()).add(hook);
    }

    /** Calls the original method, past its hooks. */
    public static Object invokeOriginalMethod(Member method, Object thisObject, Object... args)
            throws IllegalAccessException, InvocationTargetException {
        Method m = (Method) method;
        m.setAccessible(true);
        return m.invoke(thisObject, args);
    }

    /** Calls a method as a hooked call reaches it: its hooks first, then the original unless one set a result. */
    public static Object call(Member method, Object thisObject, Object... args) throws Throwable {
        CallFrame frame = new CallFrame(method, thisObject, args);
        for (MethodHook hook : hooks.getOrDefault(method, List.of())) {
            hook.beforeCall(frame);
            if (frame.returnEarly) return frame.result;
        }
        return invokeOriginalMethod(method, thisObject, args);
    }
}
