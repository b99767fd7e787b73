package com.cydator.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cydator.sdk.gamehelper.GameSpeedHelper;
import com.cydator.sdk.gamehelper.SpUtil;
import com.cydator.sdk.server.model.GetTokenResultDto;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Client of the speed box's sign-in service. The service's base URL is the system property
 * {@link #URL_PROPERTY} (e.g. http://127.0.0.1:8080). Requests run off the main thread; callbacks
 * run on it, with success when the service answered code 0, and code -1 when it could not be asked.
 */
public class GameSpeederSdk {

    public static final String URL_PROPERTY = "cydator.speeder.url";

    public interface ResultCallback {
        void onResult(GetTokenResultDto result, boolean success, int code, String msg);
    }

    /**
     * Turns speeding off, in the stored flag and in the running helper.
     */
    public static void disableService() {
        SpUtil.setIsEnableSpeed(false);
        GameSpeedHelper.getInstance().setEnable(false);
    }

    /**
     * Signs this app in and gets a new token with the menu icon URLs.
     */
    public static void getToken(Context context, ResultCallback callback) {
        request(context, "token", null, callback);
    }

    /**
     * Checks a token: code 0 good, 602 expired, anything else refused.
     */
    public static void businessCheckToken(Context context, String token, ResultCallback callback) {
        request(context, "check", token, callback);
    }

    private static void request(Context context, String path, String token, ResultCallback callback) {
        String app = context.getPackageName();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            GetTokenResultDto result = null;
            String msg;
            try {
                String query = "?app=" + URLEncoder.encode(app, "UTF-8")
                        + (token == null ? "" : "&token=" + URLEncoder.encode(token, "UTF-8"));
                URL url = new URL(System.getProperty(URL_PROPERTY) + "/" + path + query);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    result = GetTokenResultDto.parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                }
                msg = result.getMsg();
            } catch (Exception e) {
                msg = e.toString();
            }
            GetTokenResultDto answer = result;
            String message = msg;
            int code = answer == null ? -1 : answer.getCode();
            main.post(() -> callback.onResult(answer, code == 0, code, message));
        }).start();
    }

}
