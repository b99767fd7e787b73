/*
 * Launches BridgeActivity from the package's launch intent, then makes the PaySDK calls the Unity
 * side would make: login, logout, payments, player info, exit, stores and permissions. After each
 * step report idles the main looper and prints only the UnityPlayer messages and filtered log
 * lines added since the previous report. click presses one button of the latest AlertDialog and
 * idles so the work its handler posts runs before the next step. INTERNET is granted up front and
 * CAMERA is not, which the permission step relies on.
 */
package com.cn.zenvenix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.supersdk.presenter.SuperHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Plays the Unity game: Android launches BridgeActivity, then the game calls the PaySDK jobs in turn. */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    /**
     * Log tags shown by report; lines under these tags that start with "dispatchKeyEvent" are
     * skipped.
     */
    private static final List<String> TAGS = Arrays.asList("zkf", "TFSDK", "CheckPermission");
    /**
     * Cursors into UnityPlayer.messages and ShadowLog.getLogs(); each report resumes where the
     * last stopped, so every entry prints once, given both lists only grow.
     */
    private int messagesSeen;
    private int logsSeen;

    @Test
    public void playUnity() {
        // Android grants INTERNET (a normal permission) at install, then starts the launcher activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Resolves the manifest's launcher activity for the package; the printed intent shows what
        // Android would start.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cn.zenvenix");
        System.out.println("launch: " + launch);
        BridgeActivity activity = Robolectric.buildActivity(BridgeActivity.class, launch).setup().get();
        PaySDK sdk = PaySDK.instance(activity);
        report("1 start");

        sdk.SdkLogin();
        report("3 SdkLogin");
        sdk.LogOut();
        report("4 LogOut, toast: " + ShadowToast.getTextOfLatestToast());
        // Logs in again so that the SDK's own user-center logout, reached through
        // SuperHelper.geApi(), has a session to end.
        sdk.SdkLogin();
        SuperHelper.geApi().userCenterLogout();
        report("4 login again, then the player logs out in the SDK's own screen");
        // Order data as a string with unquoted keys and single-quoted values.
        sdk.SDKPay("{buyNum:'1',productDesc:'60 gems',productId:'p9',price:'60',orderId:'order-1',serverId:'1',"
                + "serverName:'s1',roleId:'r7',roleName:'Ann',roleLevel:'3',vip:'0',extension:'',coinNum:'60',"
                + "productName:'gems'}");
        report("5 SDKPay order-1 (nobody paid it)");
        sdk.SdkOrderGoods("order-2", 60, "p9", 1, "gems", "r7", "Ann", "1", "s1");
        report("5 SdkOrderGoods order-2 (nobody paid it)");
        // Same goods as order-2 but price 0, to show how a free order is handled.
        sdk.SdkOrderGoods("order-3", 0, "p9", 1, "gems", "r7", "Ann", "1", "s1");
        report("5 SdkOrderGoods order-3 at price 0");
        // Same player data three times, only the last argument varying: events 0, 1 and 2.
        for (int event = 0; event < 3; event++) {
            sdk.SubmitPlayerInfo("u1", "r7", "Ann", "0", "0", "60", "1", "s1", "", "", 0, 0, 0, event);
        }
        report("6 SubmitPlayerInfo events 0, 1, 2");
        System.out.println("7 SdkGetChannelType=" + sdk.SdkGetChannelType() + " SdkGetGameID=" + sdk.SdkGetGameID());
        sdk.CanEnter("");
        report("8 CanEnter");
        // Exit dialog confirmed, then the back key brings up a dialog that is declined; the
        // finishing flag shows the outcome.
        sdk.SdkExit();
        click(AlertDialog.BUTTON_POSITIVE);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(AlertDialog.BUTTON_NEGATIVE);
        report("9 SdkExit, then the back key; finishing=" + activity.isFinishing());
        // Each store name opens a dialog, and the click right after presses the positive button of
        // that newest one.
        for (String store : new String[] {"GMStore", "ResourcesStore", "SuperDiscount"}) {
            sdk.OpenGmStore(store);
            click(AlertDialog.BUTTON_POSITIVE);
        }
        report("10 OpenGmStore x3, top-up clicked in each");
        // INTERNET was granted earlier and CAMERA was not, so the last recorded request shows
        // which of the two were asked for.
        activity.CheckPermission(activity, new String[] {Manifest.permission.INTERNET, Manifest.permission.CAMERA});
        activity.QuePermission(activity, new String[] {Manifest.permission.CAMERA});
        System.out.println("11 requested: " + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        report("11 CheckPermission");
    }

    /**
     * Needs a shown AlertDialog; with none, getLatestAlertDialog gives null and getButton throws
     * NullPointerException.
     */
    private static void click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button button = dialog.getButton(which);
        System.out.println("   dialog '" + shadowOf(dialog).getTitle() + "': clicking " + button.getText());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report(String step) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(step);
        // Each entry prints as its first two parts joined by a dot, then its third.
        for (; messagesSeen < UnityPlayer.messages.size(); messagesSeen++) {
            String[] m = UnityPlayer.messages.get(messagesSeen);
            System.out.println("   Unity <- " + m[0] + "." + m[1] + " " + m[2]);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            if (TAGS.contains(item.tag) && !item.msg.startsWith("dispatchKeyEvent")) {
                System.out.println("   log " + item.tag + ": " + item.msg);
            }
        }
    }
}
