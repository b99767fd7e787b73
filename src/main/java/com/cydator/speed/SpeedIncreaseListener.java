package com.cydator.speed;

import android.view.View;

import com.cydator.click.ClickThrottle;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.webhook.SpeedControlDialog;

//加速
public class SpeedIncreaseListener  implements View.OnClickListener {
 private final SpeedControlDialog callback;
 public SpeedIncreaseListener(SpeedControlDialog callback) {
  this.callback = callback;
 }

 @Override
 public void onClick(View v) {
  if(!ClickThrottle.allow()){
   return;
  }
  // The level never exceeds maxSpeedLevel.
  if (callback.speedLevel < callback.maxSpeedLevel) {
   callback.speedLevel++;
   // The level is persisted, then the seek bar position is recomputed from it.
   SpUtil.setIntSpeed(callback.speedLevel);
   callback.seekBar.setProgress(callback.speedLevel * callback.progressStep + callback.progressLeftOffset);
   callback.showSpeed(callback.tvSpeed, callback.speedLevel);
  }
 }
}
