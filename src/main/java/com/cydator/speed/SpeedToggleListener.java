package com.cydator.speed;

import android.view.View;

import com.cydator.floatmenu.FloatMenuState;
import com.cydator.logging.ErrorLogger;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.SpUtil;

//开启关闭功能
public class SpeedToggleListener implements View.OnClickListener{
     private final SpeedHookCallback callback;
   public SpeedToggleListener(SpeedHookCallback callback) {
    this.callback = callback;
   }
   @Override
    public void onClick(View view) {

     if(!FloatMenuState.isClickAllowed()){
      return;
     }
     // The persisted flag, not the icon, decides which way the toggle goes.
     if (SpUtil.getIsEnableSpeed()) {
       SpUtil.setIsEnableSpeed(false);
       // Both the stored preference and the helper are switched, so they stay in step.
       GameSpeedHelper.getInstance().setEnable(false);
       callback.toggleIcon.setImageResource(((ErrorLogger) (Object) callback).resourceLookup.getDrawableId("gamehelper_icon_play"));

           } else {
              SpUtil.setIsEnableSpeed(true);
              GameSpeedHelper.getInstance().setEnable(true);
              // Re-applies the current level on enable, so changes made while disabled take
              // effect.
              callback.applySpeed(callback.speedLevel);
              callback.toggleIcon.setImageResource(((ErrorLogger) (Object) callback).resourceLookup.getDrawableId("gamehelper_icon_download"));
          }
    }
}
