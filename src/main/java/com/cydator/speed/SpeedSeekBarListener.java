package com.cydator.speed;

import android.annotation.SuppressLint;
import android.widget.SeekBar;

import com.cydator.webhook.SpeedControlDialog;

//手动拖动调速
public class  SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
 private final SpeedControlDialog callback;
 public SpeedSeekBarListener(SpeedControlDialog callback) {
  this.callback = callback;
 }

 @SuppressLint("SetTextI18n")
 @Override
 public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
  // This inverts the level-to-progress mapping, then clamps to [0, maxSpeedLevel].
  callback.speedLevel = Math.round((progress - callback.progressLeftOffset) / (float) callback.progressStep);
  callback.speedLevel = Math.min(Math.max(0, callback.speedLevel), callback.maxSpeedLevel);
  // Snaps the thumb onto the chosen level's exact position. The snapped progress maps back to the
  // same level, so a re-entrant call settles.
  callback.seekBar.setProgress(callback.speedLevel * callback.progressStep + callback.progressLeftOffset);
  callback.showSpeed(callback.tvSpeed, callback.speedLevel);
 }

 @Override
 public void onStartTrackingTouch(SeekBar seekbar) {
 }

 @Override
 public void onStopTrackingTouch(SeekBar seekbar) {
 }

}
