/*
 * Drives the SDK's nickname and relogin dialogs, the floating icon manager and the speed float
 * manager on a Robolectric activity, printing what each simulated user action changes. Views are
 * found by resource name through MResource, so the same helper serves dialogs and float windows.
 * Each manager's private floatWindow is read by reflection to reach the view the player touches.
 * Touch events are dispatched straight to that view and the main looper is idled by hand, so
 * posted work and animations run only when the test advances time. The shared SdkState.gameInfo
 * flags are changed between a destroy and a show, before the result is read.
 */
package aiqu;

import aiqu.dialog.NickNameDialog;
import aiqu.dialog.ReloginTipDialog;
import aiqu.floating.FloatWindowManager;
import aiqu.floating.SpeedFloatManager;
import aiqu.sdk.SdkState;
import aiqu.window.FloatWindow;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydator.app.sdk.GMTBOX;
import com.sun.net.httpserver.HttpServer;
import com.wancms.sdk.util.MResource;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The game's part: shows the SDK's dialogs and float windows on its activity, prints what they did. */
@RunWith(RobolectricTestRunner.class)
public class AiquExample {

    /**
     * Assigned in play before any find call; find passes it to MResource as the context, so
     * calling find earlier would hand MResource a null context.
     */
    private Activity activity;

    /**
     * Turns the name into an id at run time via MResource, then searches the dialog's window or
     * the view's subtree; any holder that is not a Dialog is cast to View, so any other type
     * throws ClassCastException.
     */
    private View find(Object holder, String name) {
        int id = MResource.getIdByName(activity, "id", name);
        return holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((View) holder).findViewById(id);
    }

    /**
     * Runs the main-looper tasks that fall due within ms of virtual time, so posted delays and
     * animations advance without real waiting.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * The event sits at (x, 40) with downTime 0 and goes directly to the view, skipping window
     * hit-testing.
     */
    private static void touch(View v, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 40, 0));
    }

    /**
     * A down and an up at the same x with no move in between, the shape of a tap rather than a
     * drag; idling before lets a just-shown window settle, and idling after lets the click's
     * posted effects land.
     */
    private static void tap(Object manager) throws Exception {
        idle(0);
        touch(windowOf(manager).getView(), MotionEvent.ACTION_DOWN, 20);
        touch(windowOf(manager).getView(), MotionEvent.ACTION_UP, 20);
        idle(0);
    }

    /**
     * getDeclaredField looks only at the manager's own runtime class, so the field must be
     * declared there and not in a superclass, or NoSuchFieldException is thrown.
     */
    private static FloatWindow<?> windowOf(Object manager) throws Exception {
        Field f = manager.getClass().getDeclaredField("floatWindow");
        f.setAccessible(true);
        return (FloatWindow<?>) f.get(manager);
    }

    /**
     * Takes the latest dialog as the gift page and flattens its two-line state text for the print;
     * the close button dismisses the page, and its dismiss listener then reports false to the
     * HamePageMessage its opener passed in.
     */
    private void closeGiftPage() {
        Dialog page = ShadowDialog.getLatestDialog();
        System.out.println("  gift page opened: " + ((TextView) find(page, "tv_gift_state")).getText().toString().replace('\n', ' '));
        find(page, "btn_gift_close").performClick();
        idle(0);
    }

    /**
     * Reports the badge only while visible, so a hidden badge with stale text reads as "(hidden)".
     */
    private String badge(FloatWindowManager m) throws Exception {
        TextView b = (TextView) find(windowOf(m).getView(), "tv_float_libao");
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "(hidden)";
    }

    @Test
    public void play() throws Exception {
        GMTBOX.init(RuntimeEnvironment.getApplication()); // the game gives the speed box its Application once
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        System.out.println("== NickNameDialog");
        // The brackets around the nickname make any surrounding spaces that reach the listener
        // visible in the output.
        NickNameDialog nick = new NickNameDialog(activity, s -> System.out.println("  listener got nickname [" + s + "]"));
        nick.show();
        EditText et = (EditText) find(nick, "et_nick");
        // Whitespace-only input: the prints show whether the clear button appears for it and
        // whether confirming gives a toast while the dialog stays up.
        et.setText("   ");
        System.out.println("  typed spaces, clear button visible: " + (find(nick, "edit_close").getVisibility() == View.VISIBLE));
        find(nick, "btn_in").performClick();
        System.out.println("  confirm -> toast " + ShadowToast.getTextOfLatestToast() + ", still showing: " + nick.isShowing());
        find(nick, "edit_close").performClick();
        System.out.println("  clear -> field [" + et.getText() + "], clear button visible: " + (find(nick, "edit_close").getVisibility() == View.VISIBLE));
        // A non-blank nickname this time; the next print shows whether confirming closed the
        // dialog.
        et.setText("玩家一号");
        find(nick, "btn_in").performClick();
        System.out.println("  confirm -> showing: " + nick.isShowing());

        System.out.println("== ReloginTipDialog");
        // Only the first listener prints; the third argument is null, so the dialog runs with that
        // slot empty.
        ReloginTipDialog tip = new ReloginTipDialog(activity, () -> System.out.println("  logout listener called"), null);
        tip.show();
        System.out.println("  text: " + ((TextView) find(tip, "tv_tip")).getText() + ", cancel visible: " + (find(tip, "cancle").getVisibility() == View.VISIBLE));
        find(tip, "sure").performClick();
        System.out.println("  confirm -> showing: " + tip.isShowing());

        System.out.println("== FloatWindowManager");
        // Both flags live in the shared SdkState.gameInfo; after the first badge read the manager
        // is destroyed, haveCoupon cleared and the manager shown again, so the later reads reflect
        // gift-only.
        SdkState.gameInfo.haveCoupon = true;
        SdkState.gameInfo.haveGift = true;
        FloatWindowManager fm = FloatWindowManager.getInstance(activity);
        System.out.println("  coupon+gift: badge " + badge(fm));
        fm.destroy();
        SdkState.gameInfo.haveCoupon = false;
        fm.show();
        // Prints whether the icon is showing and whether the newest dialog is showing right after
        // show, i.e. whether gift pages open by themselves.
        System.out.println("  shown: icon showing " + windowOf(fm).isShowing() + ", gift pages open: " + ShadowDialog.getLatestDialog().isShowing());
        tap(fm);
        System.out.println("  icon tapped, gift only: badge " + badge(fm) + ", icon showing while pages open: " + windowOf(fm).isShowing());
        closeGiftPage();
        System.out.println("  pages closed -> icon showing: " + windowOf(fm).isShowing() + ", badge " + badge(fm));
        View icon = windowOf(fm).getView();
        // 1900 ms of looper time covers the wait printed as 1.5 s plus room for any ViewAnimator
        // run (300 ms unless set) to finish before alpha and translationX are read.
        idle(1900);
        System.out.println("  1.5 s later: alpha " + icon.getAlpha() + ", translationX " + icon.getTranslationX());
        // Down at x 20, move to 240, up at 240: a 220 px drag to the right, then 300 ms of looper
        // time before the window position is read.
        touch(icon, MotionEvent.ACTION_DOWN, 20);
        touch(icon, MotionEvent.ACTION_MOVE, 240);
        touch(icon, MotionEvent.ACTION_UP, 240);
        idle(300);
        // The window's place is its LayoutParams x; printing it next to screen width and view
        // width shows the snapped side, e.g. on a 480 px screen with a 100 px icon, x 0 is the
        // left edge and 380 the right.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        System.out.println("  dragged 220px right, let go: x " + lp.x + " (screen " + activity.getResources().getDisplayMetrics().widthPixels + ", window " + icon.getWidth() + ")");
        idle(1800);
        System.out.println("  1.5 s later: alpha " + icon.getAlpha() + ", translationX " + icon.getTranslationX());

        // Port 0 lets the system pick a free port; the real port is read back from getAddress when
        // the icon URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        server.createContext("/icon.png", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        fm.destroy();
        // Set between destroy and show so the rebuilt window is the one that sees the URL.
        SdkState.gameInfo.sdkXfcIcon = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        fm.show();
        // Read right after the rebuild to show whether the earlier tap's opened state carries over
        // to a new window.
        System.out.println("  rebuilt after being opened: badge " + badge(fm));
        tap(fm);
        closeGiftPage();
        ImageView iv = (ImageView) find(windowOf(fm).getView(), "iv_float");
        // The fetch goes over a real socket, so the loop waits in real time: up to 100 rounds of
        // 50 ms sleep plus a looper idle, about 5 s at most, ending early once the ImageView holds
        // a BitmapDrawable.
        for (int i = 0; i < 100 && !(iv.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            idle(0);
        }
        System.out.println("  icon from " + SdkState.gameInfo.sdkXfcIcon + ": " + iv.getDrawable());
        server.stop(0);
        fm.destroy();

        System.out.println("== SpeedFloatManager");
        // Set before getInstance and show, so the manager is created with this value already in
        // place.
        SdkState.gameInfo.gaimijiasu = 3;
        SpeedFloatManager sm = SpeedFloatManager.getInstance(activity);
        sm.show();
        // Idling lets a pending fragment transaction commit, so the lookup by GMTBOX.PANEL_TAG
        // sees a panel added during show.
        ShadowLooper.idleMainLooper(0, TimeUnit.MILLISECONDS);
        System.out.println("  showing: " + windowOf(sm).isShowing()
                + ", speed panel open: " + (activity.getFragmentManager().findFragmentByTag(GMTBOX.PANEL_TAG) != null));
        tap(sm);
        System.out.println("  icon tapped -> speed panel open: " + (activity.getFragmentManager().findFragmentByTag(GMTBOX.PANEL_TAG) != null));
        ShadowLog.getLogsForTag("wancms").stream().filter(l -> l.msg.contains("openBox")).forEach(l -> System.out.println("  log: " + l.msg));
        // Kept before destroy so the same window object can still be asked whether it is showing
        // afterwards.
        FloatWindow<?> speedWindow = windowOf(sm);
        sm.destroy();
        System.out.println("  destroyed -> showing: " + speedWindow.isShowing());
        // A second activity plays a recreated game screen; the print checks whether
        // getInstance(next) gives a window whose view context is the new activity rather than the
        // old one.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        SpeedFloatManager.getInstance(next).show();
        System.out.println("  game screen recreated, shown again: on the new activity "
                + (windowOf(SpeedFloatManager.getInstance(next)).getView().getContext() == next)
                + ", showing " + windowOf(SpeedFloatManager.getInstance(next)).isShowing());
    }
}
