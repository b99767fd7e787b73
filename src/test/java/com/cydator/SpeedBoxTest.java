/*
 * Robolectric tests for the speed box. GMTBOX.openBox shows a SpeedControlDialog whose plus and
 * minus buttons, seek bar and toggle change the stored level in SpUtil and the live ratio in
 * GameSpeedHelper. setUp gives FloatMenuState a token and rewinds ClickThrottle. tearDown clears
 * the token, turns speed off and sets the speed to 1, so no test sees another's state. waitMs
 * advances the main looper both to run posted work (0 ms) and to let 600 ms pass, which the tests
 * show is enough for the click throttle to accept the next click.
 */
package com.cydator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cydator.app.sdk.GMTBOX;
import com.cydator.click.ClickThrottle;
import com.cydator.floatmenu.FloatMenuState;
import com.cydator.listener.AppLifecycleListener;
import com.cydator.sdk.common.base.inerface.GmtFeature;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.webhook.SpeedControlDialog;
import com.cydator.webhook.UrlClickSpan;
import com.wistone.framework.view.MarsSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedBoxTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Activity> controller;

    @Before
    public void setUp() {
        GMTBOX.init(app);
        FloatMenuState.token = "t";
        // Putting the last click one full interval before time zero means the first click of every
        // test is accepted.
        ClickThrottle.lastClickTime = -ClickThrottle.INTERVAL_MS;
    }

    @After
    public void tearDown() {
        // Tests that never start an activity leave controller null, so close() is skipped for
        // them.
        if (controller != null) controller.close();
        FloatMenuState.token = null;
        GameSpeedHelper.getInstance().setEnable(false);
        GameSpeedHelper.getInstance().setSpeed(1f);
    }

    private Activity start() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        return controller.get();
    }

    private static void waitMs(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void openBoxNeedsActivityAndSpeed() {
        // With no started activity openBox refuses even SPEED. Once an activity exists, a list
        // without SPEED is refused and a list containing SPEED is accepted, with PIP alongside it.
        assertFalse(GMTBOX.openBox(new GmtFeature[]{GmtFeature.SPEED}));
        Activity activity = start();
        assertFalse(GMTBOX.openBox(new GmtFeature[]{GmtFeature.PIP, GmtFeature.SCREEN_RECORD}));
        assertTrue(GMTBOX.openBox(new GmtFeature[]{GmtFeature.PIP, GmtFeature.SPEED}));
        // The panel appears through posted work, so the looper runs before the fragment is looked
        // up by tag.
        waitMs(0);
        SpeedControlDialog panel = (SpeedControlDialog) activity.getFragmentManager().findFragmentByTag(GMTBOX.PANEL_TAG);
        assertTrue(panel.getDialog().isShowing());
    }

    @Test
    public void panelStepsDragsTogglesAndDismisses() {
        Activity activity = start();
        SpeedControlDialog panel = openPanel(activity);
        // The panel width must be 90% of the shorter screen side, truncated. For example, a
        // 320-pixel side gives (int) (320 × 0.9) = 288.
        int minSide = Math.min(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        assertEquals((int) (minSide * 0.9), panel.rootView.getLayoutParams().width);
        View plus = panel.rootView.findViewById(com.cn.zenvenix.R.id.gamehelper_btn_plus);
        plus.performClick();
        plus.performClick(); // too soon: dropped
        // One accepted plus moves level 0 to 1, shown as 2.0x. Level 3 later gives a ratio of 4,
        // so the shown and applied speed is the level plus one.
        assertEquals(1, SpUtil.getIntSpeed());
        assertEquals("2.0x", panel.tvSpeed.getText().toString());
        waitMs(600);
        panel.rootView.findViewById(com.cn.zenvenix.R.id.gamehelper_btn_minus).performClick();
        assertEquals(0, SpUtil.getIntSpeed());
        panel.seekBar.setProgress(31); // 2.6 levels snaps to 3
        // After snapping, the bar is moved to the level's own position, 35, so speedLevel and
        // progress agree.
        assertEquals(3, panel.speedLevel);
        assertEquals(35, panel.seekBar.getProgress());
        waitMs(600);
        // Toggling on applies the current level 3 as a 4× ratio, stores the enabled flag and swaps
        // the icon to the pause drawable.
        panel.toggleIcon.performClick();
        assertTrue(SpUtil.getIsEnableSpeed());
        assertEquals(4f, GameSpeedHelper.getInstance().getConfigWrapper().getSpeedRatio(), 0f);
        assertEquals(com.cn.zenvenix.R.drawable.gamehelper_icon_pause, shadowOf(panel.toggleIcon.getDrawable()).getCreatedFromResId());
        boolean[] dismissed = {false};
        // The listener is replaced with one that sets a flag. Dismissal completes on the looper,
        // hence waitMs(0) before the check.
        panel.listener = () -> dismissed[0] = true;
        panel.dismiss();
        waitMs(0);
        assertTrue(dismissed[0]);
    }

    private SpeedControlDialog openPanel(Activity activity) {
        GMTBOX.openBox(new GmtFeature[]{GmtFeature.SPEED});
        waitMs(0);
        return (SpeedControlDialog) activity.getFragmentManager().findFragmentByTag(GMTBOX.PANEL_TAG);
    }

    @Test
    public void storedSpeedRunsViewThreadFastFromInitUntilToggledOff() throws Exception {
        // A stored level of 3 with speed enabled is written before init, so init alone must start
        // the speed-up without any panel.
        SpUtil.setIntSpeed(3);
        SpUtil.setIsEnableSpeed(true);
        GMTBOX.init(app);
        // Across a 100 ms sleep, the plain frame time must advance at least 100_000_000 ns. Frame
        // time read on the view thread must advance more than twice that amount.
        long view1 = MarsSurfaceView.frameTimeOnViewThread();
        long other1 = MarsSurfaceView.frameTime();
        Thread.sleep(100);
        long view2 = MarsSurfaceView.frameTimeOnViewThread();
        long other2 = MarsSurfaceView.frameTime();
        assertTrue(other2 - other1 >= 100_000_000L);
        assertTrue(view2 - view1 > 2 * (other2 - other1));
        // A panel opened later shows the stored level as 4.0x. One toggle click turns speed off
        // and puts the ratio back to 1.
        SpeedControlDialog panel = openPanel(start());
        assertEquals("4.0x", panel.tvSpeed.getText().toString());
        panel.toggleIcon.performClick();
        assertFalse(SpUtil.getIsEnableSpeed());
        assertEquals(1f, GameSpeedHelper.getInstance().getConfigWrapper().getSpeedRatio(), 0f);
    }

    @Test
    public void urlSpanOpensItsPage() {
        Activity activity = start();
        // The span is clicked with a null view and must start an ACTION_VIEW intent for its URL
        // from the panel's activity.
        new UrlClickSpan(openPanel(activity), "https://help.example/speed").onClick(null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://help.example/speed", opened.getDataString());
    }

    @Test
    public void lifecycleTellsForegroundAndBackground() {
        // Events are recorded in order. The listener is removed in finally so it cannot record
        // events from later tests.
        List<String> events = new ArrayList<>();
        AppLifecycleListener listener = new AppLifecycleListener() {
            public void onAppForegrounded() { events.add("fg"); }
            public void onAppBackgrounded() { events.add("bg"); }
        };
        GmLifecycleUtils.addAppLifecycleListener(listener);
        try {
            Activity activity = start();
            assertSame(activity, GmLifecycleUtils.getCurrentActivity());
            // Starting the only activity reported foreground; pausing and stopping it must report
            // background.
            controller.pause().stop();
            assertEquals(List.of("fg", "bg"), events);
        } finally {
            GmLifecycleUtils.removeAppLifecycleListener(listener);
        }
    }
}
