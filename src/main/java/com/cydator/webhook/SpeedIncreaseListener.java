/*
 * Raises the owner dialog's speed level by one on a throttled click, stopping at maxSpeedLevel. It
 * saves the new level through SpUtil, moves the seek bar to level times progressStep plus
 * progressLeftOffset and refreshes the speed text.
 */
package com.cydator.webhook;

import android.view.View;

import com.cydator.click.ClickThrottle;
import com.cydator.sdk.gamehelper.SpUtil;

public class SpeedIncreaseListener implements View.OnClickListener {
    public final SpeedControlDialog owner;

    public SpeedIncreaseListener(SpeedControlDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!ClickThrottle.allow()) return;
        if (owner.speedLevel >= owner.maxSpeedLevel) return;

        owner.speedLevel += 1;
        SpUtil.setIntSpeed(owner.speedLevel);
        owner.seekBar.setProgress(owner.speedLevel * owner.progressStep + owner.progressLeftOffset);
        owner.showSpeed(owner.tvSpeed, owner.speedLevel);
    }
}
