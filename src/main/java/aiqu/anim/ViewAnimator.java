/*
 * Builds one ObjectAnimator that runs all added translationX and alpha changes of a view together
 * for one duration, 300 ms unless set. translate, alpha, duration and setListener only record
 * settings; start reads them and creates a new animator. The listener, if set, is attached at
 * start and called from onAnimationEnd, which Android calls both when the run completes and after
 * cancel.
 */
package aiqu.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one animation of a view: horizontal translation and alpha together.
 */
public class ViewAnimator {

    private final View view;
    /**
     * Holders pile up with each translate or alpha call; calling start again replays all of them
     * on a new animator, and cancel then reaches only that newest one.
     */
    private final List<PropertyValuesHolder> values = new ArrayList<>();
    private long duration = 300;
    private AnimatorEndListener listener;
    private ObjectAnimator animator;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /** translationX from {@code from} to {@code to} px. */
    public ViewAnimator translate(float from, float to) {
        values.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_X, from, to));
        return this;
    }

    public ViewAnimator alpha(float from, float to) {
        values.add(PropertyValuesHolder.ofFloat(View.ALPHA, from, to));
        return this;
    }

    public ViewAnimator duration(long ms) {
        duration = ms;
        return this;
    }

    public ViewAnimator setListener(AnimatorEndListener listener) {
        this.listener = listener;
        return this;
    }

    public ViewAnimator start() {
        animator = ObjectAnimator.ofPropertyValuesHolder(view, values.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd();
                }
            });
        }
        animator.start();
        return this;
    }

    /** Stops the animation where it is; the listener is told it ended. */
    public void cancel() {
        // Before start there is no animator, so cancel does nothing and the listener is not
        // called.
        if (animator != null) {
            animator.cancel();
        }
    }
}
