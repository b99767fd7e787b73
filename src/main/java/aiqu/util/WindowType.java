package aiqu.util;

import android.view.WindowManager;

/**
 * Window types the SDK's windows use.
 */
public enum WindowType {
    /** A window of the activity's app, above its content, needing no permission. */
    WINDOW_FLOAT(WindowManager.LayoutParams.TYPE_APPLICATION);

    private final int value;

    WindowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
