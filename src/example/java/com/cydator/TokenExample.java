package com.cydator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydator.floatmenu.FloatMenuState;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.standin.SignInServer;
import com.cydator.ui.TokenCheckTask;
import com.cydator.ui.TokenSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Plays the speed box's part: starts the sign-in stand-in, starts a token session as the box does
 * when it opens without a token, then checks a good, an expired and an unknown token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenExample {

    private final StringBuilder fails = new StringBuilder();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GmLifecycleUtils.application = app;
        SignInServer server = new SignInServer(app.getPackageName(), 0);
        System.setProperty(GameSpeederSdk.URL_PROPERTY, server.url());
        System.out.println("sign-in stand-in at " + server.url());

        TokenSession.start(app, code -> fails.append(code).append(' '));
        FloatMenuState icons = TokenSession.menuState;
        await(() -> icons.screenTitleIconFile != null || fails.length() > 0);
        String token = FloatMenuState.token;
        System.out.println("session token: " + token);
        for (File f : new File[]{icons.speedMarkIconFile, icons.speedTitleIconFile, icons.clicksTitleIconFile,
                icons.toolsTitleIconFile, icons.smallWindowTitleIconFile, icons.screenTitleIconFile}) {
            System.out.println("  icon " + f + " (" + (f == null ? 0 : f.length()) + " bytes)");
        }

        check("good token", token, () -> false);
        server.expire(token);
        check("expired token", token, () -> !token.equals(FloatMenuState.token));
        check("unknown token", "no-such-token", () -> fails.length() > 0);
        server.stop();
    }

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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
