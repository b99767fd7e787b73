package com.cydator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydator.floatmenu.FloatMenuState;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.SpUtil;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

public class TokenCheckTaskTest extends SessionTestBase {

    @Before
    public void speedOn() {
        TokenSession.context = app;
        // Failure codes reach fails through this callback, where the tests read them.
        TokenSession.callback = fails::add;
        SpUtil.setIsEnableSpeed(true);
        GameSpeedHelper.getInstance().setEnable(true);
    }

    private boolean speeding() {
        boolean on = SpUtil.getIsEnableSpeed();
        assertEquals(on, GameSpeedHelper.getInstance().getConfigWrapper().enabled);
        return on;
    }

    private String signIn() throws InterruptedException {
        // Signs in through the SDK and keeps the returned token in FloatMenuState, the token the
        // later check runs with.
        GameSpeederSdk.getToken(app, (r, ok, code, msg) -> FloatMenuState.token = r.getData().getToken());
        await(() -> FloatMenuState.token != null, 250);
        return FloatMenuState.token;
    }

    @Test
    public void emptyTokenTurnsServiceOff() {
        new TokenCheckTask().run();
        // One looper pass lets any work posted to the main thread run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!speeding() && fails.isEmpty());
    }

    @Test
    public void failedCheckTurnsServiceOffAndCallsBack() throws Exception {
        FloatMenuState.token = "no-such-token";
        new TokenCheckTask().run();
        await(() -> !fails.isEmpty(), 250);
        assertEquals(Collections.singletonList(-995), fails);
        assertTrue(!speeding());
    }

    @Test
    public void goodTokenChangesNothing() throws Exception {
        String token = signIn();
        new TokenCheckTask().run();
        // server.checks() counts check requests; waiting for one shows the task really asked the
        // server.
        await(() -> server.checks() == 1, 250);
        Thread.sleep(100); // the answer is read and posted right after it is sent
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, FloatMenuState.token);
        assertTrue(speeding() && fails.isEmpty());
    }
}
