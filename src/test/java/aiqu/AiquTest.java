/*
 * Robolectric tests of the nickname and relogin dialogs and of the two floating-window managers,
 * driven through views found by resource name. Helpers look up ids, read or set private fields by
 * reflection, advance the main looper and send synthetic touches. After each test, reset clears
 * the managers' singletons and the shared SDK state, so the next test builds fresh objects bound
 * to its own activity.
 */
package aiqu;

import static org.junit.Assert.*;

import aiqu.dialog.NickNameDialog;
import aiqu.dialog.ReloginTipDialog;
import aiqu.floating.FloatWindowManager;
import aiqu.floating.SpeedFloatManager;
import aiqu.sdk.SdkState;
import aiqu.window.FloatWindow;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydator.app.sdk.GMTBOX;
import com.cydator.floatmenu.FloatMenuState;
import com.wancms.sdk.util.MResource;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AiquTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own freshly
     * set-up Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private int id(String name) {
        return MResource.getIdByName(activity, "id", name);
    }

    /**
     * Reads a declared field by reflection. With a null object the field is treated as static, and
     * set is written before the read, so field(C, null, "instance", null) clears a singleton. With
     * an object the field is only read and set is ignored.
     */
    private static Object field(Class<?> c, Object o, String name, Object set) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        if (o == null) f.set(null, set);
        return f.get(o);
    }

    /**
     * Advances Robolectric's main looper clock by ms and runs the tasks that fall due. idle(0)
     * runs only what is already due.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void touch(View v, int action, float x) {
        // Both times come from uptimeMillis with a down time of 0, and y is fixed at 10, so every
        // gesture these tests make is horizontal.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    @After
    public void reset() throws Exception {
        field(FloatWindowManager.class, null, "instance", null);
        field(SpeedFloatManager.class, null, "instance", null);
        SdkState.gameInfo = new SdkState.GameInfo();
        SdkState.floatBlocked = false;
        FloatMenuState.token = null;
    }

    @Test
    public void nickNameDialog() {
        String[] got = {null};
        NickNameDialog dialog = new NickNameDialog(activity, s -> got[0] = s);
        dialog.show();
        EditText nick = dialog.findViewById(id("et_nick"));
        View clear = dialog.findViewById(id("edit_close"));
        // The clear button is hidden while the field is empty and appears for any text, whitespace
        // included.
        assertEquals(View.GONE, clear.getVisibility());
        nick.setText("  ");
        assertEquals(View.VISIBLE, clear.getVisibility());
        dialog.findViewById(id("btn_in")).performClick();
        // A whitespace-only nickname is refused with a toast and the dialog stays open. An
        // accepted name reaches the callback untrimmed.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        clear.performClick();
        assertEquals("", nick.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        nick.setText(" 小明 ");
        dialog.findViewById(id("btn_in")).performClick();
        assertEquals(" 小明 ", got[0]);
        assertFalse(dialog.isShowing());

        // fail() in the callback makes the test fail if cancelling delivers a name.
        NickNameDialog other = new NickNameDialog(activity, s -> fail());
        other.show();
        other.findViewById(id("btn_cancel")).performClick();
        assertFalse(other.isShowing());
    }

    @Test
    public void reloginTipDialog() {
        boolean[] out = {false};
        // With a null message the default tip text shows and the cancel button is hidden.
        ReloginTipDialog dialog = new ReloginTipDialog(activity, () -> out[0] = true, null);
        dialog.show();
        assertEquals("您的小号正在回收/交易，请重新登录！", ((TextView) dialog.findViewById(id("tv_tip"))).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(id("cancle")).getVisibility());
        dialog.findViewById(id("sure")).performClick();
        assertTrue(out[0]);
        assertFalse(dialog.isShowing());

        ReloginTipDialog given = new ReloginTipDialog(activity, () -> { }, "账号已在别处登录");
        given.show();
        assertEquals("账号已在别处登录", ((TextView) given.findViewById(id("tv_tip"))).getText().toString());
    }

    @Test
    public void floatWindowManager() throws Exception {
        SdkState.gameInfo.haveCoupon = true;
        SdkState.gameInfo.haveGift = true;
        FloatWindowManager manager = FloatWindowManager.getInstance(activity);
        FloatWindow<?> window = (FloatWindow<?>) field(FloatWindowManager.class, manager, "floatWindow", null);
        View view = window.getView();
        TextView badge = view.findViewById(id("tv_float_libao"));
        // With both coupon and gift set, the badge shows the coupon text.
        assertEquals("领券", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        manager.show();
        assertTrue(window.isShowing());
        // show alone opens no page dialog; the page opens only on a tap.
        assertNull(ShadowDialog.getLatestDialog());
        idle(0);
        // A down and an up at the same x count as a tap. The tap opens the page and hides the
        // floating window until the page is closed.
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_UP, 10);
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        assertFalse(window.isShowing());
        page.findViewById(id("btn_gift_close")).performClick();
        idle(0);
        assertTrue(window.isShowing());
        // About 1.9 s idle fades the window to half alpha and moves it 25 px past the left edge.
        idle(1900);
        assertEquals(0.5f, view.getAlpha(), 0.01f);
        assertEquals(-25f, view.getTranslationX(), 0.5f);

        // Dragging from x 10 to x 200 and releasing snaps the window to the right edge: lp.x
        // equals the screen width minus the view width, and the later idle tucks it 25 px to the
        // right.
        touch(view, MotionEvent.ACTION_DOWN, 10);
        touch(view, MotionEvent.ACTION_MOVE, 200);
        touch(view, MotionEvent.ACTION_UP, 200);
        idle(2100);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels - view.getWidth(), lp.x);
        assertEquals(25f, view.getTranslationX(), 0.5f);

        // After destroy, show builds a new FloatWindow rather than reusing the old one.
        manager.destroy();
        assertFalse(window.isShowing());
        manager.show();
        FloatWindow<?> rebuilt = (FloatWindow<?>) field(FloatWindowManager.class, manager, "floatWindow", null);
        assertNotSame(window, rebuilt);
        assertEquals(View.GONE, rebuilt.getView().findViewById(id("tv_float_libao")).getVisibility());
        idle(1900);
        assertEquals(0.5f, rebuilt.getView().getAlpha(), 0.01f);

        manager.remove();
        // With floatBlocked set, show leaves the window hidden.
        SdkState.floatBlocked = true;
        manager.show();
        assertFalse(rebuilt.isShowing());

        manager.destroy();
        // After destroy, getInstance with another activity builds the window on that activity's
        // context.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindow<?> onNext = (FloatWindow<?>) field(FloatWindowManager.class, FloatWindowManager.getInstance(next), "floatWindow", null);
        assertSame(next, onNext.getView().getContext());
    }

    @Test
    public void speedFloatManager() throws Exception {
        SdkState.gameInfo.gaimijiasu = 7;
        // The toolbox is initialised and a token is set before the speed float is shown.
        GMTBOX.init(activity.getApplication());
        FloatMenuState.token = "t";
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SpeedFloatManager manager = SpeedFloatManager.getInstance(game);
        manager.show();
        idle(0);
        // Showing the float opens no panel; clicking iv_float then adds the fragment tagged
        // PANEL_TAG.
        assertNull(game.getFragmentManager().findFragmentByTag(GMTBOX.PANEL_TAG));
        FloatWindow<?> window = (FloatWindow<?>) field(SpeedFloatManager.class, manager, "floatWindow", null);
        assertTrue(window.isShowing());
        idle(1900);
        assertEquals(0.5f, window.getView().getAlpha(), 0.01f);
        window.getView().findViewById(id("iv_float")).performClick();
        idle(0);
        assertNotNull(game.getFragmentManager().findFragmentByTag(GMTBOX.PANEL_TAG));
        manager.destroy();
        assertFalse(window.isShowing());

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        SpeedFloatManager.getInstance(next).show();
        FloatWindow<?> onNext = (FloatWindow<?>) field(SpeedFloatManager.class, SpeedFloatManager.getInstance(next), "floatWindow", null);
        assertSame(next, onNext.getView().getContext());
        assertTrue(onNext.isShowing());
    }
}
