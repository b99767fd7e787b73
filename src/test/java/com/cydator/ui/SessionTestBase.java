/*
 * Each test gets its own SignInServer on a free port for the app's package name, and
 * GameSpeederSdk is pointed at it through a system property. After the test the server stops and
 * the property is removed. TokenSession's timer and check period and the menu token are also put
 * back. Subclasses collect error codes in fails and use await to let background work finish.
 */
package com.cydator.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cydator.app.sdk.GMTBOX;
import com.cydator.floatmenu.FloatMenuState;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.standin.SignInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the sign-in stand-in for this app and resets the session's statics after each test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class SessionTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected final List<Integer> fails = new ArrayList<>();
    protected SignInServer server;

    @Before
    public void startService() throws IOException {
        GMTBOX.init(app);
        // Port 0 takes any free port. The package name is what the server accepts, as
        // TokenSessionTest shows with a server made for another name.
        server = new SignInServer(app.getPackageName(), 0);
        System.setProperty(GameSpeederSdk.URL_PROPERTY, server.url());
    }

    @After
    public void stopService() {
        server.stop();
        System.clearProperty(GameSpeederSdk.URL_PROPERTY);
        // The timer is cancelled, not just dropped, so its scheduled checks stop instead of
        // running into the next test. 60 * 1000 ms, one minute, is restored because tests shorten
        // it.
        if (TokenSession.timer != null) {
            TokenSession.timer.cancel();
        }
        TokenSession.timer = null;
        TokenSession.checkPeriodMs = 60 * 1000;
        FloatMenuState.token = null;
    }

    /** Runs the main looper until done, for at most ticks × 20 ms; fails if it never is. */
    protected static void await(BooleanSupplier done, int ticks) throws InterruptedException {
        // The condition is checked before every tick, so one already true returns at once. For
        // example, 250 ticks allow about 5 seconds.
        for (int i = 0; i < ticks && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
