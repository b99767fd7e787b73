// Stand-in for the game engine's surface view (com.wistone.framework.view): its view thread reads
// the frame clock from System.nanoTime. On ART a Pine hook on nanoTime is reached by the call
// itself; on a JVM the clock is read through Pine.call, in place of ART's trampoline.
package com.wistone.framework.view;

import java.lang.reflect.Method;

import top.canyie.pine.Pine;

public class MarsSurfaceView {

    /** The engine's time source, read on whichever thread calls it. */
    public static long frameTime() {
        try {
            Method nanoTime = System.class.getMethod("nanoTime");
            return (long) Pine.call(nanoTime, null);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs one frame on a new view thread and gives the frame time it read. */
    public static long frameTimeOnViewThread() throws InterruptedException {
        ViewThread thread = new ViewThread();
        thread.start();
        thread.join();
        return thread.frameTime;
    }

    static class ViewThread extends Thread {
        volatile long frameTime;

        @Override
        public void run() {
            frameTime = frameTime();
        }
    }
}
