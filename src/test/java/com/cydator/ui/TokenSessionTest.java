package com.cydator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydator.floatmenu.FloatMenuState;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.standin.SignInServer;

import org.junit.Test;

import java.io.File;
import java.util.Collections;

public class TokenSessionTest extends SessionTestBase {

    @Test
    public void startKeepsTokenLoadsIconsAndSchedulesCheck() throws Exception {
        // 50 ms keeps the scheduled check well within await's limit; stopService restores the
        // one-minute period.
        TokenSession.checkPeriodMs = 50;
        TokenSession.start(app, fails::add);
        await(() -> TokenSession.timer != null, 250);
        String first = FloatMenuState.token;
        FloatMenuState s = TokenSession.menuState;
        for (File f : new File[]{s.speedMarkIconFile, s.speedTitleIconFile, s.clicksTitleIconFile,
                s.toolsTitleIconFile, s.smallWindowTitleIconFile, s.screenTitleIconFile}) {
            assertTrue(f.length() > 0);
        }
        server.expire(first);
        await(() -> !first.equals(FloatMenuState.token), 250); // the scheduled check refreshes it
        assertNotEquals(first, FloatMenuState.token);
        assertTrue(fails.isEmpty());
    }

    @Test
    public void refusedSignInReachesCallback() throws Exception {
        server.stop();
        // The base class's server is replaced and the URL property repointed. stopService then
        // stops this new server.
        server = new SignInServer("other.app", 0);
        System.setProperty(GameSpeederSdk.URL_PROPERTY, server.url());
        TokenSession.start(app, fails::add);
        await(() -> !fails.isEmpty(), 250);
        assertEquals(Collections.singletonList(403), fails);
        assertNull(FloatMenuState.token);
    }
}
