package com.cydator.speed;

import android.view.View;

import com.cydator.click.ClickThrottle;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.webhook.SpeedControlDialog;

//减速
public class SpeedDecreaseListener implements View.OnClickListener {

 private final SpeedControlDialog owner;
 public SpeedDecreaseListener(SpeedControlDialog owner) {
  this.owner = owner;
 }

 @Override
  public void onClick(View v) {
   if(!ClickThrottle.allow()){
    return;
   }
   // The level never goes below 0.
   if (owner.speedLevel > 0) {
    owner.speedLevel--;
    // The level is persisted before the seek bar and label are refreshed.
    SpUtil.setIntSpeed(owner.speedLevel);
    // Progress is level * step + offset; for example, step 10, offset 5 and level 3 give 35.
    owner.seekBar.setProgress(owner.speedLevel * owner.progressStep + owner.progressLeftOffset);
    owner.showSpeed(owner.tvSpeed, owner.speedLevel);
   }
  }
}
