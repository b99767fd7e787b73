package com.cydator.ui;

import android.content.Context;

import com.cydator.floatmenu.FloatMenuState;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.speed.IconLoader;

import java.util.Timer;

/**
 * The speed box's session with its sign-in service: gets a token, loads the menu icons that come
 * with it, then checks the token on a timer (TokenCheckTask).
 */
public class TokenSession {

    public static Context context;
    public static Callback callback;
    /** The menu's icon files, written by IconLoader. */
    public static final FloatMenuState menuState = new FloatMenuState();
    public static long checkPeriodMs = 60 * 1000;
    static Timer timer;

    public interface Callback {
        void onFail(int code);
    }

    public static void start(Context context, Callback callback) {
        TokenSession.context = context.getApplicationContext();
        TokenSession.callback = callback;
        GameSpeederSdk.getToken(TokenSession.context, (result, success, code, msg) -> {
            if (!success) {
                callback.onFail(code);
                return;
            }
            FloatMenuState.token = result.getData().getToken();
            IconLoader.loadSpeedMarkIcon(TokenSession.context, result.getData(), menuState, TokenSession::scheduleCheck);
        });
    }

    private static void scheduleCheck() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("token-check", true);
        timer.schedule(new TokenCheckTask(), checkPeriodMs, checkPeriodMs);
    }

    public static void refreshToken() {
        GameSpeederSdk.getToken(context, (result, success, code, msg) -> {
            if (success) {
                FloatMenuState.token = result.getData().getToken();
            } else {
                callback.onFail(code);
            }
        });
    }

}
