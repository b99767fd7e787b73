package com.cydator.speed;

public class WistoneViewConfig {
    /**
     * Fully qualified name of the surface view class in the hooked framework.
     */
    public static String viewClassPrefix = "com.wistone.framework.view" + ".MarsSurfaceView";


    public interface ViewEventCallback {
        void onEvent();
    }
}
