/*
 * Flips the stored speed-enabled flag on a throttled click and mirrors it in GameSpeedHelper. The
 * toggle icon shows play while speeding is disabled and pause while it is enabled.
 */
package com.cydator.webhook;

import android.view.View;

import com.cydator.click.ClickThrottle;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.SpUtil;

public class SpeedToggleListener implements View.OnClickListener {
    public final SpeedControlDialog owner;

    public SpeedToggleListener(SpeedControlDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.allow()) return;
        if (SpUtil.getIsEnableSpeed()) {
            SpUtil.setIsEnableSpeed(false);
            GameSpeedHelper.getInstance().setEnable(false);
            owner.toggleIcon.setImageResource(owner.resourceHelper.resolve("gamehelper_icon_play"));
        } else {
            SpUtil.setIsEnableSpeed(true);
            GameSpeedHelper.getInstance().setEnable(true);
            // Enabling re-applies the dialog's current level, so the game resumes at the speed
            // that was chosen before.
            owner.applySpeed(owner.speedLevel);
            owner.toggleIcon.setImageResource(owner.resourceHelper.resolve("gamehelper_icon_pause"));

        }
    }
}
