/*
 * Keeps one floating icon over the game's Activity. Tapping it opens the gift pages, and while
 * idle it fades toward its screen edge. init builds the FloatWindow and its listeners. show()
 * displays the icon at full opacity and posts a fade for 1.5 s later, and the window's
 * animation-end callback posts another one. isHiding and isAnimating, set from window events and
 * from the fade's end, decide whether a posted fade may run.
 */
package aiqu.floating;

import aiqu.sdk.SdkState;
import aiqu.page.GiftPages;
import aiqu.util.DisplayUtils;
import aiqu.util.ImageLoader;
import aiqu.util.PrefsUtils;
import aiqu.util.WindowType;
import aiqu.anim.AnimatorEndListener;
import aiqu.anim.ViewAnimator;
import aiqu.window.FloatWindow;
import aiqu.listener.FloatLifecycleListener;
import aiqu.listener.FloatListeners;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wancms.sdk.domain.HamePageMessage;
import com.wancms.sdk.util.Logger;
import com.wancms.sdk.util.MResource;

public class FloatWindowManager {

    private FloatWindow floatWindow;
    private static FloatWindowManager instance = null;
    private final Context context;

    /**
     * The docked side, "left" or "right", set by onSideChanged. It picks both the animation style
     * and the direction of the fade.
     */
    private String side = "left";
    private int windowSize = 0, screenWidth, screenHeight, orientation;
    private float edgeMargin;
    private Configuration config;
    private Handler handler;


    /**
     * True from the window's onDestroy until init runs or the next show animation ends. While it
     * is set, a posted fade does nothing.
     */
    private boolean isHiding = false;
    /**
     * True while a fade runs, so a second posted fade is skipped and resetFloatView knows to
     * cancel the running one.
     */
    private boolean isAnimating = false;
    private ViewAnimator animator;
    private boolean isVisible = false;
    /**
     * Holds the "shareprefs_libao" preference, which defaults to true, as last read by
     * updateLibaoBadge. A tap on the icon writes false.
     */
    private boolean libaoEnabled = true;

    private FloatWindowManager(Context context) {
        this.context = context;
        init();
    }

    /**
     * The first context must be an Activity, because init casts it. A later call with another
     * Activity (the game's screen was recreated) builds a new instance on it, so no finished
     * Activity is kept. A call with any other context returns the existing instance.
     */
    public static FloatWindowManager getInstance(Context context) {

        if (instance == null || (context instanceof Activity && context != instance.context)) {
            synchronized (FloatWindowManager.class) {
                instance = new FloatWindowManager(context);
            }
        }
        return instance;

    }

    private void init() {
        Logger.msg("初始化悬浮窗");
        Log.e("ll", "init st---");
        // A Handler built with no Looper argument binds to the calling thread's Looper. init must
        // therefore run on a thread that has one, normally the main thread, and the fades run
        // there.
        handler = new Handler();
        // destroy() left isHiding set: a window built anew fades like the first one.
        isHiding = false;
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        edgeMargin = DisplayUtils.dp2px(context, 25);
        windowSize = DisplayUtils.dp2px(context, 160);
        config = context.getResources().getConfiguration();
        orientation = config.orientation;
        // floatWindow is null on a new instance and after destroy(), so each rebuild creates a
        // fresh window and a fresh set of listeners.
        if (floatWindow == null) {
            FloatListeners mFloatListeners = new FloatListeners();
            mFloatListeners.addEventListener(new FloatLifecycleListener.FloatEventListener() {
                @Override
                public void onDestroy(FloatWindow<?> floatWindow) {
                    FloatLifecycleListener.FloatEventListener.super.onDestroy(floatWindow);
                    // Restores full opacity and zero offset, then sets isHiding so that a fade
                    // already waiting in the handler does nothing.
                    resetFloatView();
                    isHiding = true;
                }
            });
            mFloatListeners.addStateListener(new FloatListeners.FloatStateListener() {
                @Override
                public void onAnimStart(FloatWindow<?> floatWindow, Animator anim) {

                }

                @Override
                public void onAnimEnd(FloatWindow<?> floatWindow, Animator anim) {
                    // When the show animation ends, the window takes the style for the current
                    // side, and a new fade is posted.
                    isHiding = false;
                    updateAnimStyle();
                    scheduleHide();
                }

                @Override
                public void onSideChanged(String side) {
                    // Only "left" and "right" change the side; any other value leaves it as it
                    // was.
                    if (side.equals("left")) {
                        FloatWindowManager.this.side = "left";
                    }
                    if (side.equals("right")) {
                        FloatWindowManager.this.side = "right";
                    }
                }
            });

            floatWindow = FloatWindow.create((Activity) context).
                    setWindowType(WindowType.WINDOW_FLOAT.getValue()).
                    setLayout(MResource.getIdByName(context, "layout", "window_float")).
                    setAnimStyle(MResource.getIdByName(context, "style", "LeftAnimStyle")).
                    setGravity(Gravity.START | Gravity.TOP).
                    setWidth(DisplayUtils.dp2px(context, (orientation == Configuration.ORIENTATION_LANDSCAPE ? 50 : 280))).
                    setListeners(mFloatListeners).
                    addViewCallback(MResource.getIdByName(context, "id", "iv_float"), new FloatWindow.FloatViewCallback<View>() {
                        @Override
                        public void onViewCreated(FloatWindow<?> window, View view) {

                            // A tap on the icon opens the gift pages.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onIconClicked();
                                }
                            });
                        }
                    });
        }

        //设置角标
        updateLibaoBadge();
        Log.e("ll", "init end---");
    }


    /**
     * The badge preference is cleared first, so the badge stays hidden the next time
     * updateLibaoBadge runs in init. GiftPages gets a callback that calls show(), and remove()
     * then hides the icon but keeps its window for that later show().
     */
    private void onIconClicked() {

        //清空角标
        PrefsUtils.putBoolean(context, "shareprefs_libao", false);
        //正常礼包点击
        GiftPages.show(context, new HamePageMessage() {
            @Override
            public void sendMessage(boolean hame_show) {
                show();
            }
        });
        remove();
    }

    /**
     * Sets the icon from sdkXfcIcon, or from a bundled drawable when that is empty. For the badge,
     * coupons win over gifts: with haveCoupon and haveGift both true, the coupon label shows. With
     * the preference false, the badge is hidden whatever the flags say. SdkState.gameInfo must be
     * non-null.
     */
    private void updateLibaoBadge() {
        if (floatWindow == null) {
            return;
        }

        ImageView imageView = floatWindow.getView().findViewById(MResource.getIdByName(context, "id", "iv_float"));
        if (TextUtils.isEmpty(SdkState.gameInfo.sdkXfcIcon)) {
            imageView.setImageResource(MResource.getIdByName(context, "drawable", "wancms_fload"));
        } else {
            ImageLoader.load(SdkState.gameInfo.sdkXfcIcon, imageView, 1);
        }

        //悬浮窗角标
        TextView floatLibaoTip = floatWindow.getView().findViewById(MResource.getIdByName(context, "id", "tv_float_libao"));

        libaoEnabled = PrefsUtils.getBoolean(context, "shareprefs_libao", true);
        //角标未清空时
        if (libaoEnabled) {
            //如果有优惠券显示领券
            if (SdkState.gameInfo.haveCoupon) {
                floatLibaoTip.setVisibility(View.VISIBLE);
                floatLibaoTip.setText("领券");
                return;
            }

            //如果有礼包显示礼包
            if (SdkState.gameInfo.haveGift) {
                floatLibaoTip.setVisibility(View.VISIBLE);
                floatLibaoTip.setText("礼包");
                return;
            }
        }
        floatLibaoTip.setVisibility(View.GONE);
    }


    /*********************************动画及隐藏********************************************/
    private void resetFloatView() {
        // Undoes a fade by cancelling a running one and then setting full opacity and zero
        // horizontal offset. floatWindow must be non-null.
        if (isAnimating && animator != null) {
            animator.cancel();
        }
        floatWindow.getView().setAlpha(1f);
        floatWindow.getView().setTranslationX(0);

    }

    private void updateAnimStyle() {
        // Any side other than "left" takes the right style.
        if (side.equals("left")) {
            floatWindow.setAnimStyle(MResource.getIdByName(context, "style", "LeftAnimStyle"));
        } else {
            floatWindow.setAnimStyle(MResource.getIdByName(context, "style", "RightAnimStyle"));
        }
    }

    /**
     * The side is checked twice: once to choose which runnable to post, and again when that
     * runnable runs 1.5 s later. Suppose the icon moves from left to right in between. The left
     * runnable then sees "right" and skips, and no fade happens until a later show or animation
     * end posts one.
     */
    private void scheduleHide() {
        if (side.equals("left")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isHiding && !isAnimating) {
                        if (side.equals("left")) {
                            // The null check covers a destroy() during the delay. An alpha of
                            // exactly 0.5 means the icon has already faded, so it is not faded
                            // again.
                            if (floatWindow != null && floatWindow.getView().getAlpha() != 0.5) {
                                isAnimating = true;
                                // translate is given 0 and -edgeMargin and alpha is given 1 and
                                // 0.5, over 300 ms. When the fade ends, isAnimating is cleared.
                                animator = ViewAnimator.animate(floatWindow.getView())
                                        .translate(0, -edgeMargin)
                                        .alpha(1, 0.5F)
                                        .duration(300)
                                        .setListener(new AnimatorEndListener() {
                                            @Override
                                            public void onAnimationEnd() {
                                                isAnimating = false;
                                            }
                                        })
                                        .start();
                            }
                        }
                    }
                }
            }, 1500);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isHiding && !isAnimating) {
                        if (side.equals("right")) {
                            if (floatWindow != null && floatWindow.getView().getAlpha() != 0.5) {
                                isAnimating = true;
                                // Same as the left case, but with a positive edgeMargin.
                                animator = ViewAnimator.animate(floatWindow.getView())
                                        .translate(0, edgeMargin)
                                        .alpha(1, 0.5F)
                                        .duration(300)
                                        .setListener(new AnimatorEndListener() {
                                            @Override
                                            public void onAnimationEnd() {
                                                isAnimating = false;
                                            }
                                        })
                                        .start();
                            }
                        }
                    }
                }
            }, 1500);
        }
    }


    /*********************************对外接口********************************************/
    public void remove() {
        // Hides the icon but keeps the window. Does nothing after destroy().
        if (floatWindow != null) {
            floatWindow.hide();
        }
    }

    /**
     * Releases the window and nulls the field, so the next show() rebuilds it through init.
     */
    public void destroy() {
        if (floatWindow != null) {
            floatWindow.destroy();
            floatWindow = null;
        }

    }

    /**
     * Rebuilds the window if it was destroyed. It then shows the window only when it is not
     * already showing and SdkState.floatBlocked is false; otherwise nothing changes. The reset
     * comes before the fade is posted, so the fade starts from full opacity.
     */
    public void show() {
        if (floatWindow == null) {
            init();
        }
        if (!floatWindow.isShowing() && !SdkState.floatBlocked) {
            floatWindow.show();
            resetFloatView();
            scheduleHide();
        }
    }


}
