package com.cydator.sdk.gamehelper;

import com.cydator.hook.WistoneTimeHook;
import com.cydator.speed.SpeedController;

/**
 * Holds the game's speed. The first time speeding is enabled it hooks the engine's time source,
 * System.nanoTime, so that the engine's view thread gets time scaled by getSpeedRatio(). Each
 * change is passed on to the web games' pages through SpeedController.
 */
public class GameSpeedHelper {
    private static final GameSpeedHelper instance = new GameSpeedHelper();
    private final ConfigWrapper configWrapper = new ConfigWrapper();
    private boolean timeHooked;

    public static GameSpeedHelper getInstance() {
        return instance;
    }

    public ConfigWrapper getConfigWrapper() {
        return configWrapper;
    }

    public synchronized void setEnable(boolean enable) {
        configWrapper.enabled = enable;
        if (enable && !timeHooked) {
            try {
                new WistoneTimeHook().hook(System.class.getMethod("nanoTime"));
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
            timeHooked = true;
        }
        SpeedController.getInstance().setEnable(enable);
    }

    public void setSpeed(float speed) {
        configWrapper.speed = speed;
        SpeedController.getInstance().setSpeed(speed);
    }

    public static class ConfigWrapper {
        public volatile float speed = 1.0f;
        public volatile boolean enabled;

        public float getSpeedRatio() {
            return enabled ? speed : 1.0f;
        }

        public float getSpeedValue() {
            return speed;
        }
    }
}
