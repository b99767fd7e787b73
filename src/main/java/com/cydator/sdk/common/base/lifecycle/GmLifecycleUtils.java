/*
 * Keeps the Application, the Activity most recently created or resumed, and whether any activity
 * is started. init registers one set of lifecycle callbacks. A count of started activities finds
 * the moves from zero to one (foreground) and from one to zero (background), and each move
 * notifies every registered listener. The current activity is held weakly and cleared when that
 * activity is destroyed. getCurrentActivity returns null until init has run and an activity has
 * been created.
 */
package com.cydator.sdk.common.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cydator.listener.AppLifecycleListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 记录 Application、当前 Activity 与应用前后台切换
 */
public class GmLifecycleUtils {
    public static Application application;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static int startedCount;
    /**
     * A copy-on-write list lets a listener add or remove listeners while a notification loop is
     * running, without a ConcurrentModificationException.
     */
    private static final List<AppLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static void init(Application app) {
        // Calling init again with the same Application returns here, so its callbacks are not
        // registered twice. A different Application resets the count and the current activity and
        // gets its own set of callbacks.
        if (application == app) {
            return;
        }
        application = app;
        startedCount = 0;
        currentActivity = new WeakReference<>(null);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment means only the first start notifies. The first activity started
                // goes from 0 to 1 and fires onAppForegrounded. A second activity starting while
                // the first is visible goes from 1 to 2 and fires nothing.
                if (startedCount++ == 0) {
                    for (AppLifecycleListener listener : listeners) listener.onAppForegrounded();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count from going below zero when a stop arrives with no
                // recorded start, such as for an activity started before init ran.
                if (startedCount > 0 && --startedCount == 0) {
                    for (AppLifecycleListener listener : listeners) listener.onAppBackgrounded();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The reference is cleared only when the destroyed activity is the recorded one.
                // Destroying an older activity in the back stack keeps the resumed one.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void addAppLifecycleListener(AppLifecycleListener listener) {
        listeners.add(listener);
    }

    public static void removeAppLifecycleListener(AppLifecycleListener listener) {
        listeners.remove(listener);
    }
}
