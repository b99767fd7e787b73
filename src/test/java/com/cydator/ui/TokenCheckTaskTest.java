package com.cydator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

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
        GameSpeederSdk.getToken(app, (r, ok, code, msg) -> FloatMenuState.token = r.getData().getToken());
        await(() -> FloatMenuState.token != null, 250);
        return FloatMenuState.token;
    }

    private void check(int ticks) throws InterruptedException {
        new TokenCheckTask().run();
        await(() -> !fails.isEmpty(), ticks);
    }

    @Test
    public void emptyTokenTurnsServiceOff() throws Exception {
        check(1);
        assertTrue(!speeding() && fails.isEmpty());
    }

    @Test
    public void expiredTokenIsRefreshed() throws Exception {
        String old = signIn();
        server.expire(old);
        new TokenCheckTask().run();
        await(() -> !old.equals(FloatMenuState.token), 250);
        assertNotEquals(old, FloatMenuState.token);
        assertTrue(speeding() && fails.isEmpty());
    }

    @Test
    public void failedCheckTurnsServiceOffAndCallsBack() throws Exception {
        FloatMenuState.token = "no-such-token";
        check(250);
        assertEquals(Collections.singletonList(-995), fails);
        assertTrue(!speeding());
    }

    @Test
    public void goodTokenChangesNothing() throws Exception {
        String token = signIn();
        check(25);
        assertEquals(token, FloatMenuState.token);
        assertTrue(speeding() && fails.isEmpty());
    }
}
