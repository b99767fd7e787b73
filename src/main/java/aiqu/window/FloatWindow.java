/*
 * create starts with wrap-content params whose flags let touches outside the window reach the
 * activity. The setters fill those params, and setLayout inflates the view, both before show. show
 * adds the view to the activity's window manager, and on the first show only it hands each
 * registered child view to its callback. One touch listener, set on the root and on every callback
 * view, drives the drag, the tap and the snap. The snap animator writes params.x and pushes the
 * layout only while the window shows. destroy hides the window, notifies the listeners and drops
 * the callbacks.
 */
package aiqu.window;

import aiqu.listener.FloatListeners;
import aiqu.util.DisplayUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * A small window of its own above an activity. It can be dragged; let go, it snaps to the nearer
 * side edge of the screen, tells its listeners the side, and animates there. A tap goes to the view
 * touched.
 */
public class FloatWindow<T extends View> {

    public interface FloatViewCallback<V extends View> {
        /** The view is created on the screen: the window's first show. */
        void onViewCreated(FloatWindow<?> window, V view);
    }

    private final Activity activity;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    /**
     * Callbacks are keyed by view id, so a second addViewCallback with the same id replaces the
     * first.
     */
    private final SparseArray<FloatViewCallback<View>> viewCallbacks = new SparseArray<>();
    /**
     * snapToSide and destroy call these listeners without a null check.
     */
    private FloatListeners listeners = new FloatListeners();
    /**
     * A single instance, so the root and every callback view share one drag state: the down
     * position fields below.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return FloatWindow.this.onTouch(v, event);
        }
    };
    private T view;
    /**
     * showing says whether the view is added right now. created limits the view callbacks to the
     * first show.
     */
    private boolean showing;
    private boolean created;
    /**
     * Raw finger position and window position taken at ACTION_DOWN. Each move is applied as an
     * offset from these.
     */
    private float downRawX, downRawY;
    private int downX, downY;

    private FloatWindow(Activity activity) {
        this.activity = activity;
        windowManager = activity.getWindowManager();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable leaves key input with the activity. Not touch modal passes touches outside
        // the window to whatever lies behind it. No limits lets the window be placed partly off
        // screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    public static FloatWindow<View> create(Activity activity) {
        return new FloatWindow<>(activity);
    }

    public FloatWindow<T> setWindowType(int type) {
        params.type = type;
        return this;
    }

    /** Inflates the window's view now, so it can be filled before the first show. */
    @SuppressWarnings("unchecked")
    public FloatWindow<T> setLayout(int layoutId) {
        // Inflated with no parent, so the window's size comes from params and not from the layout
        // root.
        view = (T) LayoutInflater.from(activity).inflate(layoutId, null);
        view.setOnTouchListener(touchListener);
        return this;
    }

    /** Enter/exit animations of the window (a style with windowEnter/ExitAnimation). */
    public FloatWindow<T> setAnimStyle(int styleId) {
        params.windowAnimations = styleId;
        if (showing) {
            windowManager.updateViewLayout(view, params);
        }
        return this;
    }

    public FloatWindow<T> setGravity(int gravity) {
        params.gravity = gravity;
        return this;
    }

    public FloatWindow<T> setWidth(int width) {
        params.width = width;
        return this;
    }

    public FloatWindow<T> setListeners(FloatListeners listeners) {
        this.listeners = listeners;
        return this;
    }

    /** {@code callback} gets the view of this id when the window's view is created on the screen. */
    @SuppressWarnings("unchecked")
    public <V extends View> FloatWindow<T> addViewCallback(int id, FloatViewCallback<V> callback) {
        // Unchecked: the callback is later given whatever findViewById returns for this id, so V
        // must match that view's class.
        viewCallbacks.put(id, (FloatViewCallback<View>) callback);
        return this;
    }

    public T getView() {
        return view;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        // The view must exist, so setLayout has to come before the first show.
        windowManager.addView(view, params);
        showing = true;
        if (!created) {
            created = true;
            for (int i = 0; i < viewCallbacks.size(); i++) {
                // Each registered id must be in the inflated layout, because target is used
                // without a null check.
                View target = view.findViewById(viewCallbacks.keyAt(i));
                viewCallbacks.valueAt(i).onViewCreated(this, target);
                // A view that takes taps still drags the window.
                target.setOnTouchListener(touchListener);
            }
        }
    }

    public void hide() {
        if (showing) {
            showing = false;
            // Removed synchronously, so a later show can add the same view again at once.
            windowManager.removeViewImmediate(view);
        }
    }

    public void destroy() {
        // Hidden first, so listeners see the window already off the screen.
        hide();
        listeners.onDestroy(this);
        viewCallbacks.clear();
    }

    private boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                // A touched window comes fully into view.
                view.setAlpha(1f);
                view.setTranslationX(0);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: a touch down at raw x 100 with params.x 40, then a move to raw x 160,
                // sets params.x to 100.
                params.x = downX + (int) (event.getRawX() - downRawX);
                params.y = downY + (int) (event.getRawY() - downRawY);
                if (showing) {
                    // updateViewLayout needs the view to be in the window manager, so a hidden
                    // window only keeps the new position.
                    windowManager.updateViewLayout(view, params);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A finger that strays less than the system touch slop still counts as not having
                // moved.
                int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
                // A touch let go where it began is a tap on the touched view.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
                    // Returning true consumes the whole gesture, so the view's own click handling
                    // never runs. The tap is replayed here on v, the view actually touched, so a
                    // callback view's click listener fires instead of the root's.
                    v.performClick();
                }
                // Release and cancel both snap, even after a tap.
                snapToSide();
                return true;
        }
        return false;
    }

    private void snapToSide() {
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        // Before the first layout getWidth is 0, so params.width is used instead. WRAP_CONTENT and
        // MATCH_PARENT are negative and clamp to 0.
        int width = view.getWidth() > 0 ? view.getWidth() : Math.max(params.width, 0);
        // The side is chosen by the window's centre. On a 1080 px screen, a 200 px window at x 400
        // has its centre at 500 < 540 and goes to x 0. At x 450 its centre is 550, so it goes to
        // 1080 − 200 = 880.
        boolean left = params.x + width / 2 < screenWidth / 2;
        // The side is reported before the animation starts.
        listeners.onSideChanged(left ? "left" : "right");
        ValueAnimator anim = ValueAnimator.ofInt(params.x, left ? 0 : screenWidth - width);
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                // Every frame writes the new x. While the window is hidden only params changes, so
                // the next show uses the end position.
                params.x = (Integer) a.getAnimatedValue();
                if (showing) {
                    windowManager.updateViewLayout(view, params);
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listeners.onAnimStart(FloatWindow.this, animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listeners.onAnimEnd(FloatWindow.this, animation);
            }
        });
        anim.start();
    }
}
