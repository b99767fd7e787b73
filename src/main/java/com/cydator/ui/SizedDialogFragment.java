/*
 * Base dialog that inflates a layout named by the subclass through DrawableResolver and gives it a
 * shared background and a titleless window that closes on an outside touch. It then sizes the root
 * view against the shorter screen side. Subclasses supply layoutName and setupViews, and
 * setupViews runs inside onCreateView after rootView is inflated. The width is recomputed on every
 * onStart, and the optional listener is told when the dialog is dismissed.
 */
package com.cydator.ui;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cydator.resource.DrawableResolver;
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener;

/**
 * @Description: 弹窗实现基类，已处理屏幕留边
 */

public abstract class SizedDialogFragment extends DialogFragment {
    /**
     * Fraction of the shorter screen side used for the width, and for the height when scaleHeight
     * applies.
     */
    public double sizeRatio = 0.9;
    public Context context;
    public View rootView;
    /**
     * When true, the height is also set to the ratio of the shorter side, but only outside
     * portrait orientation.
     */
    public boolean scaleHeight = false;
    public int dialogWidth;
    public int screenMinSide;
    public GmtBoxViewListener listener;
    public DrawableResolver resourceHelper;

    public abstract String layoutName();

    public abstract void setupViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        resourceHelper = DrawableResolver.getInstance(context);
        rootView = resourceHelper.inflateLayout(layoutName());
        getDialog().getWindow().setBackgroundDrawable(resourceHelper.getDrawable("gamehelper_layout_main_accelerate"));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Allowed here because DialogFragment adds the returned view as the dialog's content only
        // after onCreateView returns, and requesting a window feature after content is added
        // throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        int parentWidth = getParentWidthPixels(context);
        int parentHeight = getParentHeightPixels(context);

        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        screenMinSide = Math.min(parentWidth, parentHeight);
        // Example: on a 1080x2340 screen the shorter side is 1080, so the default ratio of 0.9
        // gives a width of 972 pixels.
        dialogWidth = (int) (screenMinSide * sizeRatio);
        params.width = dialogWidth;
        if (scaleHeight && resourceHelper != null) {
            // Orientation is read from the resolver's static context rather than from this
            // fragment's context.
            if (DrawableResolver.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                params.height = (int) (screenMinSide * sizeRatio);
            }
        }
        rootView.setLayoutParams(params);
    }

    @SuppressWarnings("deprecation")
    private int getParentWidthPixels(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return (outMetrics.widthPixels);
    }

    @SuppressWarnings("deprecation")
    private int getParentHeightPixels(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return (outMetrics.heightPixels);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onPanelDismiss();
        }
    }
}
