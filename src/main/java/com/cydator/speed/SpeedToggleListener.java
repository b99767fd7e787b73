package com.cydator.speed;

import android.view.View;

import com.cydator.click.ClickThrottle;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.webhook.SpeedControlDialog;

//开启关闭功能
public class SpeedToggleListener implements View.OnClickListener{
     private final SpeedControlDialog owner;
   public SpeedToggleListener(SpeedControlDialog owner) {
    this.owner = owner;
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
       owner.toggleIcon.setImageResource(owner.resourceHelper.resolve("gamehelper_icon_play"));

           } else {
              SpUtil.setIsEnableSpeed(true);
              GameSpeedHelper.getInstance().setEnable(true);
              // Re-applies the current level on enable, so changes made while disabled take
              // effect.
              owner.applySpeed(owner.speedLevel);
              owner.toggleIcon.setImageResource(owner.resourceHelper.resolve("gamehelper_icon_pause"));
          }
    }
}
