package com.cydator.speed;

import android.view.View;

import com.cydator.click.ClickThrottle;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.webhook.SpeedControlDialog;

//开启关闭功能
public class SpeedToggleListener implements View.OnClickListener{
     private final SpeedControlDialog callback;
   public SpeedToggleListener(SpeedControlDialog callback) {
    this.callback = callback;
   }
   @Override
    public void onClick(View view) {

     if(!ClickThrottle.allow()){
      return;
     }
     // The persisted flag, not the icon, decides which way the toggle goes.
     if (SpUtil.getIsEnableSpeed()) {
       SpUtil.setIsEnableSpeed(false);
       // Both the stored preference and the helper are switched, so they stay in step.
       GameSpeedHelper.getInstance().setEnable(false);
       callback.toggleIcon.setImageResource(callback.resourceHelper.resolve("gamehelper_icon_play"));

           } else {
              SpUtil.setIsEnableSpeed(true);
              GameSpeedHelper.getInstance().setEnable(true);
              // Re-applies the current level on enable, so changes made while disabled take
              // effect.
              callback.applySpeed(callback.speedLevel);
              callback.toggleIcon.setImageResource(callback.resourceHelper.resolve("gamehelper_icon_pause"));
          }
    }
}
