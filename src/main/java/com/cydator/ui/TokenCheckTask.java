/*
 * Timer task that checks the stored float-menu token on the main thread. An empty token disables
 * the service at once, and a 602 result code triggers a token refresh. Any other failure or
 * non-zero code disables the service and reports -995 through TokenSession's callback.
 */
package com.cydator.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cydator.floatmenu.FloatMenuState;
import com.cydator.sdk.api.GameSpeederSdk;

import java.util.TimerTask;

public class TokenCheckTask extends TimerTask {

    public static void checkToken() {
        String token = FloatMenuState.token;
        if (TextUtils.isEmpty(token)) {
            GameSpeederSdk.disableService();
            return;
        }
        GameSpeederSdk.businessCheckToken(TokenSession.context, token, (result, success, code, msg) -> {
            if (result != null) {
                if (result.getCode() == 602) {
                    TokenSession.refreshToken();
                    return;
                }
            }

            if (!success || result == null || result.getCode() != 0) {
                GameSpeederSdk.disableService();
                TokenSession.callback.onFail(-995);
            }

        });
    }

    @Override
    public void run() {
        // The timer thread only posts the check, so the SDK call and its callbacks start from the
        // main looper.
        new Handler(Looper.getMainLooper()).post(TokenCheckTask::checkToken);
    }

}
