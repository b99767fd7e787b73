// Stand-in for Pine (top.canyie.pine), the ART method-hook library, which can't run on a JVM.
// Members keep the short names the project calls: b_2 is the call frame, a(Member, Object, Object[])
// calls the original method. ART's trampoline, which sends every call of a hooked method to its
// hooks, is replaced by call(): a run calls a hooked method through it.
package top.canyie.pine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Pine {
    private static final Map<Member, List<MethodHook>> hooks = new ConcurrentHashMap<>();

    public abstract static class MethodHook {
        public abstract void beforeCall(b_2 callFrame) throws Throwable;
    }

    /** One call of a hooked method: g the method, b the receiver, c the arguments. */
    public static final class b_2 {
        public final Member g;
        public final Object b;
        public final Object[] c;
        Object result;
        boolean returnEarly;

        b_2(Member method, Object thisObject, Object[] args) {
            g = method;
            b = thisObject;
            c = args;
        }

        /** Sets the call's result; the original method is then not called. */
        public void a(Object result) {
            this.result = result;
            returnEarly = true;
        }
    }

    public static void hook(Member method, MethodHook hook) {
        hooks.computeIfAbsent(method, m -> new CopyOnWriteArrayList<>()).add(hook);
    }

    /** Calls the original method, past its hooks. */
    public static Object a(Member method, Object thisObject, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        Method m = (Method) method;
        m.setAccessible(true);
        return m.invoke(thisObject, args);
    }

    /** Calls a method as a hooked call reaches it: its hooks first, then the original unless one set a result. */
    public static Object call(Member method, Object thisObject, Object... args) throws Throwable {
        b_2 frame = new b_2(method, thisObject, args);
        for (MethodHook hook : hooks.getOrDefault(method, List.of())) {
            hook.beforeCall(frame);
            if (frame.returnEarly) return frame.result;
        }
        return a(method, thisObject, args);
    }
}
