package com.cydator.speed;

import com.cydator.webhook.X5SpeedControllerImpl;

/** Sets the speed of the web games' pages. */
public interface SpeedController {
    /** How many web views the speed goes to. */
    int getCount();

    void setEnable(boolean enable);

    void setSpeed(float speed);

    static SpeedController getInstance() {
        return X5SpeedControllerImpl.getInstance();
    }
}
