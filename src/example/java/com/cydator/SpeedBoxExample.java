/*
 * Sets GameSpeederSdk.URL_PROPERTY to SignInServer before GMTBOX.init, opens the box, and reads
 * the speed panel fragment by tag. It then waits for sign-in to fill the shared FloatMenuState
 * icon files and token. Panel controls are tapped and set, with each step printing level, label,
 * progress and speed ratio. It compares MarsSurfaceView's two frame clocks over 200 ms of real
 * time, resets the helper and inits again to see the stored level reapplied. Last, check runs
 * TokenCheckTask on a good, an expired and an unknown token, turning speeding on before each, and
 * prints the token, both enable flags and the callback codes gathered in fails.
 */
package com.cydator;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.cydator.app.sdk.GMTBOX;
import com.cydator.floatmenu.FloatMenuState;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.common.base.inerface.GmtFeature;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.standin.SignInServer;
import com.cydator.ui.TokenCheckTask;
import com.cydator.ui.TokenSession;
import com.cydator.webhook.SpeedControlDialog;
import com.wistone.framework.view.MarsSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: gives the box its Application, opens it on an activity (the box signs in to the
 * sign-in stand-in and loads its menu icons), uses the panel, reads the game's clock, starts again
 * from the stored speed, then has the box check a good, an expired and an unknown token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedBoxExample {

    /**
     * Codes from TokenSession.callback, space-separated; it is never cleared, so codes pile up
     * across the three checks.
     */
    private final StringBuilder fails = new StringBuilder();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignInServer server = new SignInServer(app.getPackageName(), 0);
        // Set before GMTBOX.init and openBox so the box's sign-in goes to this server.
        System.setProperty(GameSpeederSdk.URL_PROPERTY, server.url());
        System.out.println("sign-in stand-in at " + server.url());
        GMTBOX.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("openBox(SPEED, PIP) -> " + GMTBOX.openBox(new GmtFeature[]{GmtFeature.SPEED, GmtFeature.PIP}));
        // A second open with only PIP, to show what the box answers while already open.
        System.out.println("openBox(PIP) -> " + GMTBOX.openBox(new GmtFeature[]{GmtFeature.PIP}));
        // Lets the panel's fragment transaction commit so the lookup by GMTBOX.PANEL_TAG finds it.
        ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
        SpeedControlDialog panel = (SpeedControlDialog) activity.getFragmentManager().findFragmentByTag(GMTBOX.PANEL_TAG);
        print("opened", panel);
        FloatMenuState icons = TokenSession.menuState;
        // The screen title icon is the last file printed below; if it never arrives, await gives
        // up after about 2 s and the print shows null files with 0 bytes.
        await(() -> icons.screenTitleIconFile != null);
        String token = FloatMenuState.token;
        System.out.println("session token: " + token);
        for (File f : new File[]{icons.speedMarkIconFile, icons.speedTitleIconFile, icons.clicksTitleIconFile,
                icons.toolsTitleIconFile, icons.smallWindowTitleIconFile, icons.screenTitleIconFile}) {
            System.out.println("  icon " + f + " (" + (f == null ? 0 : f.length()) + " bytes)");
        }

        // The plus button is found through com.cn.zenvenix.R, the resource class this panel's
        // views are looked up in here.
        tap(panel.rootView.findViewById(com.cn.zenvenix.R.id.gamehelper_btn_plus));
        print("after +", panel);
        // Progress set from code as a drag would end; the print shows whether level, label and
        // ratio follow.
        panel.seekBar.setProgress(47);
        print("after drag to 47", panel);
        tap(panel.toggleIcon);
        print("after toggle", panel);

        // The print divides the differences by 1_000_000 to show milliseconds; if the view-thread
        // clock is scaled, it moves by a different amount than the roughly 200 ms the other clock
        // shows.
        long view1 = MarsSurfaceView.frameTimeOnViewThread(), other1 = MarsSurfaceView.frameTime();
        Thread.sleep(200);
        long view2 = MarsSurfaceView.frameTimeOnViewThread(), other2 = MarsSurfaceView.frameTime();
        System.out.printf("200 ms later: engine view thread clock +%d ms, other thread clock +%d ms%n",
                (view2 - view1) / 1_000_000, (other2 - other1) / 1_000_000);
        GameSpeedHelper.getInstance().setEnable(false); // as a new run starts: off, at 1.0
        GameSpeedHelper.getInstance().setSpeed(1f);
        // Init again after the reset; the print shows the stored level and flag from SpUtil and
        // whether the ratio is restored from them.
        GMTBOX.init(app);
        System.out.println("next start with stored level " + SpUtil.getIntSpeed() + ", stored on "
                + SpUtil.getIsEnableSpeed() + ": speed ratio " + GameSpeedHelper.getInstance().getConfigWrapper().getSpeedRatio());

        TokenSession.callback = code -> fails.append(code).append(' ');
        // Good token: the condition never turns true, so await runs its full 100 rounds, about 2
        // s, before printing.
        check("good token", token, () -> false);
        server.expire(token);
        // Expired token: done once the task has replaced or cleared FloatMenuState.token.
        check("expired token", token, () -> !token.equals(FloatMenuState.token));
        // Unknown token: done once any code is in fails; a code left from the expired check ends
        // this wait at once.
        check("unknown token", "no-such-token", () -> fails.length() > 0);
        server.stop();
    }

    /**
     * Turns speeding on in both SpUtil and the helper and sets the token, so each check starts
     * from the same state; the task runs on this thread through run(), then await waits for its
     * async effects.
     */
    private void check(String what, String token, BooleanSupplier done) throws InterruptedException {
        SpUtil.setIsEnableSpeed(true);
        GameSpeedHelper.getInstance().setEnable(true);
        FloatMenuState.token = token;
        new TokenCheckTask().run();
        await(done);
        System.out.println(what + " " + token + ": token now " + FloatMenuState.token
                + ", speeding " + SpUtil.getIsEnableSpeed() + "/" + GameSpeedHelper.getInstance().getConfigWrapper().enabled
                + ", callback codes [" + fails.toString().trim() + "]");
    }

    /**
     * Up to 100 rounds of a looper idle plus a 20 ms sleep, about 2 s; returns quietly if done
     * never becomes true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void tap(android.view.View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // taps closer together are dropped
        view.performClick();
    }

    /**
     * Reads the panel's own fields and the helper's config together, so a mismatch between the two
     * shows in one line.
     */
    private static void print(String step, SpeedControlDialog panel) {
        GameSpeedHelper.ConfigWrapper config = GameSpeedHelper.getInstance().getConfigWrapper();
        System.out.println(step + ": level " + panel.speedLevel + ", label " + panel.tvSpeed.getText()
                + ", progress " + panel.seekBar.getProgress() + ", enabled " + config.enabled
                + ", speed ratio " + config.getSpeedRatio());
    }
}
