/*
 * Lowers the owner dialog's speed level by one on a throttled click, stopping at 0. It saves the
 * new level through SpUtil, moves the seek bar to that level's position and refreshes the speed
 * text.
 */
package com.cydator.webhook;

import android.view.View;

import com.cydator.click.ClickThrottle;
import com.cydator.sdk.gamehelper.SpUtil;

public class SpeedDecreaseListener implements View.OnClickListener {
    public final SpeedControlDialog owner;

    public SpeedDecreaseListener(SpeedControlDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!ClickThrottle.allow()) return;
        if (owner.speedLevel <= 0) return;

        owner.speedLevel -= 1;
        SpUtil.setIntSpeed(owner.speedLevel);
        owner.seekBar.setProgress(owner.speedLevel * owner.progressStep + owner.progressLeftOffset);
        owner.showSpeed(owner.tvSpeed, owner.speedLevel);
    }
}
