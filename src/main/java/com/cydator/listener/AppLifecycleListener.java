/*
 * Callback contract notified when the whole app moves between foreground and background.
 */
package com.cydator.listener;

/**
 * @Description: 应用前后台切换事件监听
 */

public interface AppLifecycleListener {

    void onAppForegrounded();

    void onAppBackgrounded();
}
