/*
 * Maps seek bar movement to the owner dialog's speed level, snaps the bar back onto that level's
 * exact position and refreshes the text; unlike the buttons, it does not save the level.
 */
package com.cydator.webhook;

import android.annotation.SuppressLint;
import android.widget.SeekBar;

public class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SpeedControlDialog owner;

    public SpeedSeekBarListener(SpeedControlDialog owner) {
        this.owner = owner;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // snap the progress to the nearest speed level within range
        owner.speedLevel = Math.round((progress - owner.progressLeftOffset) / (float) owner.progressStep);
        owner.speedLevel = Math.min(Math.max(0, owner.speedLevel), owner.maxSpeedLevel);
        owner.seekBar.setProgress(owner.speedLevel * owner.progressStep + owner.progressLeftOffset);
        owner.showSpeed(owner.tvSpeed, owner.speedLevel);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
