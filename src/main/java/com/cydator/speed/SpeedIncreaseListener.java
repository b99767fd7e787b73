package com.cydator.speed;

import android.view.View;

import com.cydator.click.ClickThrottle;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.webhook.SpeedControlDialog;

//加速
public class SpeedIncreaseListener  implements View.OnClickListener {
 private final SpeedControlDialog owner;
 public SpeedIncreaseListener(SpeedControlDialog owner) {
  this.owner = owner;
 }

 @Override
 public void onClick(View v) {
  if(!ClickThrottle.allow()){
   return;
  }
  // The level never exceeds maxSpeedLevel.
  if (owner.speedLevel < owner.maxSpeedLevel) {
   owner.speedLevel++;
   // The level is persisted, then the seek bar position is recomputed from it.
   SpUtil.setIntSpeed(owner.speedLevel);
   owner.seekBar.setProgress(owner.speedLevel * owner.progressStep + owner.progressLeftOffset);
   owner.showSpeed(owner.tvSpeed, owner.speedLevel);
  }
 }
}
