// Stand-in for the login/pay SDK's entry point, a sign-in and billing service (the real SDK is not
// available). Login makes a session (a user id and a token made for this run) when the app may use
// the network; pay answers unpaid unless the order was marked paid by a caller's own markPaid call;
// logout() ends the session without calling the registered logout listener, which only hears of
// logouts begun in the SDK's own screens (userCenterLogout); EndGame asks confirm/cancel in a dialog;
// setData and canEnter answer from what they are given. Lifecycle events are logged under "SuperSDK".
package com.supersdk.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SuperHelper {
    private static final String TAG = "SuperSDK";
    private static final String[] ROLE_KEYS = {"role_type", "role_id", "role_name", "role_level", "service_id"};
    private static SuperHelper api;

    private final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    private Activity activity;
    private LogoutListen logoutListen;
    private String userId;
    private String token;

    public static synchronized SuperHelper geApi() {
        if (api == null) {
            api = new SuperHelper();
        }
        return api;
    }

    public void activity_creat(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        event("activity_creat " + activity.getLocalClassName());
    }

    public void register_logoutListen(LogoutListen listen) {
        logoutListen = listen;
    }

    public void login(LoginListen listen) {
        if (activity.checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            listen.login_defeat(json("msg", "no network permission"));
            return;
        }
        userId = String.valueOf(10000000 + new SecureRandom().nextInt(90000000));
        token = UUID.randomUUID().toString();
        listen.login_success(json("super_user_id", userId, "token", token));
    }

    public void logout() {
        Log.i(TAG, "logout " + userId);
        userId = null;
        token = null;
    }

    /** "Switch account" in the SDK's own screens: ends the session and tells the registered listener. */
    public void userCenterLogout() {
        if (logoutListen == null) {
            return;
        }
        if (userId == null) {
            logoutListen.logout_defeat(json("msg", "not logged in"));
            return;
        }
        String ended = json("super_user_id", userId);
        logout();
        logoutListen.logout_success(ended);
    }

    public void pay(SupersdkPay pay, PayListen listen) {
        String order = pay.getGame_order_sn();
        if (order == null || order.isEmpty() || pay.getMoney() <= 0) {
            listen.defeat(json("msg", "invalid order", "game_order_sn", order));
        } else if (paidOrders.remove(order)) {
            listen.pay_success(json("game_order_sn", order, "status", "paid"));
        } else {
            listen.pay_defeat(json("game_order_sn", order, "status", "unpaid"));
        }
    }

    /** The billing side's word that this order is paid: the next pay() of it answers paid. */
    public void markPaid(String gameOrderSn) {
        paidOrders.add(gameOrderSn);
    }

    public void setData(GameInfor infor, GameInforListen listen) {
        Map<String, String> values = infor.values();
        for (String key : ROLE_KEYS) {
            if (values.get(key) == null || values.get(key).isEmpty()) {
                listen.game_info_defeat(json("msg", "missing " + key));
                return;
            }
        }
        listen.game_info_success(new JSONObject(values).toString());
    }

    public void canEnter(GameInfor infor, CanEnterListen listen) {
        Map<String, String> values = infor.values();
        listen.canEnterListen(values.get("service_id") != null && !values.get("service_id").isEmpty()
                && values.get("service_name") != null && !values.get("service_name").isEmpty());
    }

    public void EndGame(final LogoutGameListen listen) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定退出游戏吗?")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> listen.confirm())
                .setNegativeButton("取消", (dialog, which) -> listen.cancel())
                .show();
    }

    public void activity_start() { event("activity_start"); }
    public void activity_restart() { event("activity_restart"); }
    public void activity_resume() { event("activity_resume"); }
    public void activity_pause() { event("activity_pause"); }
    public void activity_stop() { event("activity_stop"); }
    public void activity_destroy() { event("activity_destroy"); }
    public void activity_newIntent(Intent intent) { event("activity_newIntent " + intent); }
    public void activity_Result(int requestCode, int resultCode, Intent data) {
        event("activity_Result " + requestCode + " " + resultCode);
    }
    public void activity_configurationChanged(Configuration config) { event("activity_configurationChanged " + config); }
    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        event("activity_RequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }
    public void activity_save_instance_state(Bundle outState) { event("activity_save_instance_state"); }
    public void activity_restore_instance_state(Bundle savedState) { event("activity_restore_instance_state"); }

    private void event(String what) {
        Log.d(TAG, what);
    }

    private static String json(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(map).toString();
    }
}
