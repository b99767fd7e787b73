package com.cydator.app.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.cydator.floatmenu.FloatMenuState;
import com.cydator.sdk.common.base.inerface.GmtFeature;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.ui.TokenSession;
import com.cydator.webhook.SpeedControlDialog;

import java.util.Arrays;

/**
 * @Description: 工具箱入口
 */
public class GMTBOX {
    public static final String PANEL_TAG = "gmtbox_speed_panel";

    // the one init entry: the Application, the current activity, foreground/background tracking
    // and the stored speed
    public static void init(Application application) {
        GmLifecycleUtils.init(application);
        GameSpeedHelper.getInstance().setSpeed(SpeedControlDialog.speedOf(SpUtil.getIntSpeed()));
        GameSpeedHelper.getInstance().setEnable(SpUtil.getIsEnableSpeed());
    }

    /**
     * Opens the box on the current activity. Only SPEED has a panel; without it, or before any
     * activity is known, nothing opens and false is returned.
     */
    public static boolean openBox(GmtFeature[] features) {
        Activity activity = GmLifecycleUtils.getCurrentActivity();
        if (activity == null || !Arrays.asList(features).contains(GmtFeature.SPEED)) {
            return false;
        }
        new SpeedControlDialog().show(activity.getFragmentManager(), PANEL_TAG);
        if (TextUtils.isEmpty(FloatMenuState.token)) {
            TokenSession.start(activity, code -> Log.w("GMTBOX", "token session failed: " + code));
        }
        return true;
    }
}
