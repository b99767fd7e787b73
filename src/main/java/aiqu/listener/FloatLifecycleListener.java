package aiqu.listener;

import aiqu.window.FloatWindow;

import com.wancms.sdk.util.Logger;

/**
 * Lifecycle events of a {@link FloatWindow}.
 */
public interface FloatLifecycleListener {

    interface FloatEventListener {
        /** The window was destroyed; its view is off the screen. */
        default void onDestroy(FloatWindow<?> floatWindow) {
            Logger.msg("悬浮窗已销毁");
        }
    }
}
