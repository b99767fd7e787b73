package com.cydator.speed;

import android.view.View;

import com.cydator.floatmenu.FloatMenuState;
import com.cydator.sdk.gamehelper.SpUtil;

//加速
public class SpeedIncreaseListener  implements View.OnClickListener {
 private final SpeedHookCallback callback;
 public SpeedIncreaseListener(SpeedHookCallback callback) {
  this.callback = callback;
 }

 @Override
 public void onClick(View v) {
  if(!FloatMenuState.isClickAllowed()){
   return;
  }
  // The level never exceeds maxSpeedLevel.
  if (callback.speedLevel < callback.maxSpeedLevel) {
   callback.speedLevel++;
   // The level is persisted, then the seek bar position is recomputed from it.
   SpUtil.setIntSpeed(callback.speedLevel);
   callback.speedSeekBar.setProgress(callback.speedLevel * callback.progressStep + callback.progressOffset);
   callback.updateSpeedLabel(callback.speedLabel, callback.speedLevel);
  }
 }
}
