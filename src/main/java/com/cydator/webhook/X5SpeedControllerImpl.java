/*
 * A SpeedController that forwards each call to a hook object found by reflection, with the hook
 * class referenced only by its name. getInstance lazily creates one shared instance. Every
 * getCount, setEnable and setSpeed call repeats the reflective lookup through getDelegate.
 */
package com.cydator.webhook;

import com.cydator.speed.SpeedController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class X5SpeedControllerImpl implements SpeedController {
    public static X5SpeedControllerImpl instance;


    public static X5SpeedControllerImpl getInstance() {
        if (instance == null) {
            synchronized (X5SpeedControllerImpl.class) {
                if (instance == null) {
                    instance = new X5SpeedControllerImpl();
                }
            }
        }
        return instance;
    }

    // the X5 hook is looked up reflectively through its static inst() method
    public final SpeedController getDelegate() {
        SpeedController speedController = null;
        try {
            Method methodInst = Class
                    .forName("com.cydator.sdk.gamehelper.web.pine.x5.X5WebHook")
                    .getMethod("inst");
            speedController = (SpeedController) methodInst
                    .invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Each reflection failure is wrapped in a RuntimeException, so if the hook class or
            // its inst method is missing, every forwarded call throws.
            throw new RuntimeException(e);
        }
        return speedController;
    }

    @Override
    public int getCount() {
        return getDelegate().getCount();
    }

    @Override
    public void setEnable(boolean enable) {
        getDelegate().setEnable(enable);

    }

    @Override
    public void setSpeed(float speed) {
        getDelegate().setSpeed(speed);

    }
}
