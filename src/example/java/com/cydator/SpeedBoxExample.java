package com.cydator;

import android.app.Activity;
import android.app.Application;

import com.cydator.app.sdk.GMTBOX;
import com.cydator.sdk.common.base.inerface.GmtFeature;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.webhook.SpeedControlDialog;
import com.wistone.framework.view.MarsSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The host's part: gives the box its Application, opens it on an activity and uses the panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedBoxExample {

    @Test
    public void run() throws Exception {
        GMTBOX.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("openBox(SPEED, PIP) -> " + GMTBOX.openBox(new GmtFeature[]{GmtFeature.SPEED, GmtFeature.PIP}));
        System.out.println("openBox(PIP) -> " + GMTBOX.openBox(new GmtFeature[]{GmtFeature.PIP}));
        ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
        SpeedControlDialog panel = (SpeedControlDialog) activity.getFragmentManager().findFragmentByTag(GMTBOX.PANEL_TAG);
        print("opened", panel);

        tap(panel.rootView.findViewById(com.cn.zenvenix.R.id.gamehelper_btn_plus));
        print("after +", panel);
        panel.seekBar.setProgress(47);
        print("after drag to 47", panel);
        tap(panel.toggleIcon);
        print("after toggle", panel);

        long view1 = MarsSurfaceView.frameTimeOnViewThread(), other1 = MarsSurfaceView.frameTime();
        Thread.sleep(200);
        long view2 = MarsSurfaceView.frameTimeOnViewThread(), other2 = MarsSurfaceView.frameTime();
        System.out.printf("200 ms later: engine view thread clock +%d ms, other thread clock +%d ms%n",
                (view2 - view1) / 1_000_000, (other2 - other1) / 1_000_000);
    }

    private static void tap(android.view.View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // taps closer together are dropped
        view.performClick();
    }

    private static void print(String step, SpeedControlDialog panel) {
        GameSpeedHelper.ConfigWrapper config = GameSpeedHelper.getInstance().getConfigWrapper();
        System.out.println(step + ": level " + panel.speedLevel + ", label " + panel.tvSpeed.getText()
                + ", progress " + panel.seekBar.getProgress() + ", enabled " + config.enabled
                + ", speed ratio " + config.getSpeedRatio());
    }
}
