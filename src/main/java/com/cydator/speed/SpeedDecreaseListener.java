package com.cydator.speed;

import android.view.View;

import com.cydator.click.ClickThrottle;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.webhook.SpeedControlDialog;

//减速
public class SpeedDecreaseListener implements View.OnClickListener {

 private final SpeedControlDialog callback;
 public SpeedDecreaseListener(SpeedControlDialog callback) {
  this.callback = callback;
 }

 @Override
  public void onClick(View v) {
   if(!ClickThrottle.allow()){
    return;
   }
   // The level never goes below 0.
   if (callback.speedLevel > 0) {
    callback.speedLevel--;
    // The level is persisted before the seek bar and label are refreshed.
    SpUtil.setIntSpeed(callback.speedLevel);
    // Progress is level * step + offset; for example, step 10, offset 5 and level 3 give 35.
    callback.seekBar.setProgress(callback.speedLevel * callback.progressStep + callback.progressLeftOffset);
    callback.showSpeed(callback.tvSpeed, callback.speedLevel);
   }
  }
}
