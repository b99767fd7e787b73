/*
 * Robolectric tests that drive PaySDK through a BridgeActivity and check what reaches the game:
 * messages recorded in UnityPlayer.messages, log lines under several tags, toasts and alert
 * dialogs. setUp builds a fresh PaySDK singleton on a fully set-up activity and empties the
 * message list, so no state carries from one test to the next. The helpers read the newest Unity
 * message as JSON and search the logs for a substring. They also press a button on the newest
 * dialog and then drain the main looper so its handlers run.
 */
package com.cn.zenvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.supersdk.presenter.SuperHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PaySDKTest {
    private ActivityController<BridgeActivity> controller;
    private BridgeActivity activity;
    private PaySDK sdk;

    @Before
    public void setUp() throws Exception {
        // Resetting the static _instance by reflection before PaySDK.instance is called gives each
        // test an SDK built for its own activity.
        Field single = PaySDK.class.getDeclaredField("_instance");
        single.setAccessible(true);
        single.set(null, null);
        // Unity messages live in a static list. It must start empty because badPayJsonSendsNothing
        // expects no message and logoutFromGameAndFromSdkScreens counts exactly three.
        UnityPlayer.messages.clear();
        // INTERNET is granted by default here; loginSendsUidAndSidOrFailure denies it to reach the
        // failure answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // setup() runs create, start, postCreate, resume and visible, so the start and resume log
        // lines exist before any test body runs.
        controller = Robolectric.buildActivity(BridgeActivity.class).setup();
        activity = controller.get();
        sdk = PaySDK.instance(activity);
    }

    /**
     * Each entry holds the target object, the method and a JSON string, in that order. The helper
     * asserts the first two and parses the third. With no messages, size() - 1 is -1 and the get
     * throws.
     */
    private static JSONObject last(String object, String method) throws Exception {
        String[] m = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals(object + "." + method, m[0] + "." + m[1]);
        return new JSONObject(m[2]);
    }

    /**
     * Matches on a substring, so the text need not be the whole log message.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /**
     * Idling after the click lets handlers posted by the button run before the caller asserts.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartInitsSdkGmHelperAndCrashReporter() {
        // All of these were set while setUp created the activity; the test calls nothing itself.
        assertSame(RuntimeEnvironment.getApplication(), GameApplication.getInstance());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertSame(SuperHelper.geApi(), sdk.superHelper);
        assertTrue(logged("SuperSDK", "activity_creat BridgeActivity"));
        assertTrue(logged("GMHelper", "init for BridgeActivity"));
    }

    @Test
    public void lifecycleReachesSdk() {
        Bundle state = new Bundle();
        // The same Bundle given to saveInstanceState is handed back to restoreInstanceState, so
        // both callbacks run with one state.
        controller.newIntent(new Intent("x")).configurationChange(new Configuration())
                .pause().saveInstanceState(state).stop().restart().start().restoreInstanceState(state);
        // The controller has no step for these two callbacks, so they are called directly. Request
        // code 7 and result -1 come back in the log as "Result 7 -1".
        activity.onActivityResult(7, -1, null);
        activity.onRequestPermissionsResult(5, new String[] {"p"}, new int[] {0});
        controller.destroy();
        for (String event : new String[] {"start", "resume", "newIntent", "configurationChanged", "pause",
                "save_instance_state", "stop", "restart", "restore_instance_state", "Result 7 -1",
                "RequestPermissionsResult 5", "destroy"}) {
            // The event name is the assertion message, so a failure names the callback that never
            // reached the SDK.
            assertTrue(event, logged("SuperSDK", "activity_" + event));
        }
    }

    @Test
    public void loginSendsUidAndSidOrFailure() throws Exception {
        // With INTERNET denied the answer goes to SdkCallback with code 1, a different Unity
        // object from the success path's CallbackObject.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET);
        sdk.SdkLogin();
        assertEquals(1, last("SdkCallback", "OnSdkLoginResult").getInt("code"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        sdk.SdkLogin();
        JSONObject ret = last("CallbackObject", "OnSdkLoginResult");
        assertEquals(0, ret.getInt("code"));
        // The data field is itself a JSON string and is parsed a second time. uid must mirror
        // super_user_id, and sid must mirror a non-empty token.
        JSONObject data = new JSONObject(ret.getString("data"));
        assertEquals(data.getString("super_user_id"), data.getString("uid"));
        assertEquals(data.getString("token"), data.getString("sid"));
        assertFalse(data.getString("sid").isEmpty());
    }

    @Test
    public void logoutFromGameAndFromSdkScreens() throws Exception {
        // A logout from the game answers code 0 and shows a toast. After a login, a logout started
        // from the SDK's user center answers the same way. The count of three is logout, login
        // result and the second logout.
        sdk.LogOut();
        assertEquals(0, last("CallbackObject", "OnSdkLogout").getInt("code"));
        assertEquals("个人中心退出帐号成功", ShadowToast.getTextOfLatestToast());
        sdk.SdkLogin();
        SuperHelper.geApi().userCenterLogout();
        assertEquals(0, last("CallbackObject", "OnSdkLogout").getInt("code"));
        assertEquals(3, UnityPlayer.messages.size());
    }

    /**
     * Builds the single-quoted order JSON that SDKPay parses. Only the order id and the price,
     * given as text, vary between calls.
     */
    private static String order(String id, String price) {
        return "{buyNum:'1',productDesc:'d',productId:'p9',price:'" + price + "',orderId:'" + id
                + "',serverId:'1',serverName:'s',roleId:'r7',roleName:'n',roleLevel:'3',vip:'0',"
                + "extension:'',coinNum:'60',productName:'gems'}";
    }

    @Test
    public void payAnswersPaidUnpaidAndFailed() throws Exception {
        // A1 is marked paid first, so paying it answers 0 and paying it again answers 2. The
        // unmarked A2, ordered through SdkOrderGoods, answers 1.
        SuperHelper.geApi().markPaid("A1");
        sdk.SDKPay(order("A1", "60"));
        assertEquals(0, last("CallbackObject", "OnSdkOrderResult").getInt("code"));
        sdk.SDKPay(order("A1", "60"));
        assertEquals(2, last("CallbackObject", "OnSdkOrderResult").getInt("code"));
        sdk.SdkOrderGoods("A2", 0, "p9", 1, "gems", "r7", "n", "1", "s");
        assertEquals(1, last("CallbackObject", "OnSdkOrderResult").getInt("code"));
    }

    @Test
    public void badPayJsonSendsNothing() {
        // A price of 6.5 is not a whole number; for it SDKPay must send no Unity message at all,
        // not even a failure code.
        sdk.SDKPay(order("A3", "6.5"));
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void roleReportsForEachEvent() {
        String[] types = {"createrole", "enterserver", "levelup"};
        // The last argument picks the event: 0, 1 and 2 must log role_type createrole, enterserver
        // and levelup. Every call logs role_level "1".
        for (int event = 0; event < 3; event++) {
            sdk.SubmitPlayerInfo("u", "r7", "n", "0", "0", "5", "1", "s", "", "", 0, 0, 0, event);
            assertTrue(logged("zkf", "\"role_type\":\"" + types[event] + "\""));
        }
        assertTrue(logged("zkf", "\"role_level\":\"1\""));
        ShadowLog.clear();
        // An empty name in the third argument, with the fourth changed to "3", must produce no
        // roledata log line.
        sdk.SubmitPlayerInfo("u", "r7", "", "3", "0", "5", "1", "s", "", "", 0, 0, 0, 0);
        assertFalse(logged("zkf", "roledata"));
    }

    @Test
    public void channelAndGameIdFromManifest() {
        assertEquals(1001, sdk.SdkGetChannelType());
        assertEquals(2002, sdk.SdkGetGameID());
    }

    @Test
    public void canEnterLogsSdkAnswer() {
        sdk.CanEnter("");
        assertTrue(logged("TFSDK", "渠道上传数据-升级true"));
    }

    @Test
    public void exitDialogsCancelKeepGame() {
        // The exit dialog's cancel handler prints to System.out rather than the log, so output is
        // captured. The finally block restores the stream even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            // The back key and onEscPressed each open an exit dialog, and cancelling must leave
            // the activity running.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            click(AlertDialog.BUTTON_NEGATIVE);
            assertFalse(activity.isFinishing());
            activity.onEscPressed();
            click(AlertDialog.BUTTON_NEGATIVE);
        } finally {
            System.setOut(out);
        }
        // split with limit -1 keeps trailing empty parts, so length - 1 counts matches. For
        // example, "aXbX" split on X gives "a", "b", "" (length 3), meaning 2 matches, one per
        // cancel.
        assertEquals(2, printed.toString().split("我是游戏取消方法", -1).length - 1);
        // The SDK's own exit dialog is checked by its title, and here even its positive button
        // must not finish the activity.
        sdk.SdkExit();
        assertEquals("退出确认", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void gmStoresOpenAndTopupReachesListener() {
        String[] titles = {"资源商城", "超值折扣", "GM商城"};
        String[] types = {"ResourcesStore", "SuperDiscount", "GMStore"};
        // titles[i] is the dialog title expected for types[i]. The later click acts on the last
        // dialog opened, the GMStore one.
        for (int i = 0; i < 3; i++) {
            sdk.OpenGmStore(types[i]);
            assertEquals(titles[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        }
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(logged("zkf", "OpenGMStore:onTopupClick"));
    }

    @Test
    public void permissionsAndToast() {
        String[] wanted = {Manifest.permission.CAMERA};
        // CheckPermission is only expected to log the permission, while QuePermission actually
        // requests it, as the shadow activity records.
        activity.CheckPermission(activity, wanted);
        assertTrue(logged("CheckPermission", Manifest.permission.CAMERA));
        activity.QuePermission(activity, wanted);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }
}
