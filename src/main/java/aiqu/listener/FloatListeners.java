package aiqu.listener;

import aiqu.window.FloatWindow;

import android.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners of one {@link FloatWindow}. The window fires its events here and each one goes to
 * every listener added, in the order added.
 */
public class FloatListeners {

    public interface FloatStateListener {
        /** The window's own (snap) animation starts. */
        void onAnimStart(FloatWindow<?> floatWindow, Animator anim);

        /** The window's own (snap) animation ended. */
        void onAnimEnd(FloatWindow<?> floatWindow, Animator anim);

        /** The window was let go and snaps to this side: "left" or "right". */
        void onSideChanged(String side);
    }

    private final List<FloatStateListener> stateListeners = new ArrayList<>();
    private final List<FloatLifecycleListener.FloatEventListener> eventListeners = new ArrayList<>();

    public void addStateListener(FloatStateListener listener) {
        stateListeners.add(listener);
    }

    public void addEventListener(FloatLifecycleListener.FloatEventListener listener) {
        eventListeners.add(listener);
    }

    public void onAnimStart(FloatWindow<?> floatWindow, Animator anim) {
        for (FloatStateListener l : stateListeners) {
            l.onAnimStart(floatWindow, anim);
        }
    }

    public void onAnimEnd(FloatWindow<?> floatWindow, Animator anim) {
        for (FloatStateListener l : stateListeners) {
            l.onAnimEnd(floatWindow, anim);
        }
    }

    public void onSideChanged(String side) {
        for (FloatStateListener l : stateListeners) {
            l.onSideChanged(side);
        }
    }

    public void onDestroy(FloatWindow<?> floatWindow) {
        for (FloatLifecycleListener.FloatEventListener l : eventListeners) {
            l.onDestroy(floatWindow);
        }
    }
}
