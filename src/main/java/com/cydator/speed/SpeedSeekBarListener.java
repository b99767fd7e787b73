package com.cydator.speed;

import android.annotation.SuppressLint;
import android.widget.SeekBar;

import com.cydator.webhook.SpeedControlDialog;

//手动拖动调速
public class  SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
 private final SpeedControlDialog owner;
 public SpeedSeekBarListener(SpeedControlDialog owner) {
  this.owner = owner;
 }

 @SuppressLint("SetTextI18n")
 @Override
 public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
  // This inverts the level-to-progress mapping, then clamps to [0, maxSpeedLevel].
  owner.speedLevel = Math.round((progress - owner.progressLeftOffset) / (float) owner.progressStep);
  owner.speedLevel = Math.min(Math.max(0, owner.speedLevel), owner.maxSpeedLevel);
  // Snaps the thumb onto the chosen level's exact position. The snapped progress maps back to the
  // same level, so a re-entrant call settles.
  owner.seekBar.setProgress(owner.speedLevel * owner.progressStep + owner.progressLeftOffset);
  owner.showSpeed(owner.tvSpeed, owner.speedLevel);
 }

 @Override
 public void onStartTrackingTouch(SeekBar seekbar) {
 }

 @Override
 public void onStopTrackingTouch(SeekBar seekbar) {
 }

}
