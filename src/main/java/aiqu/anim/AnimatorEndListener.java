package aiqu.anim;

/**
 * Told once a {@link ViewAnimator} animation ends, run out or cancelled.
 */
public interface AnimatorEndListener {
    void onAnimationEnd();
}
