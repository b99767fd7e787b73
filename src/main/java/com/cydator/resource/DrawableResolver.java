package com.cydator.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Finds the box's layouts and drawables by name in the host app's resources.
 */
public class DrawableResolver {
    public static Context context;
    private static DrawableResolver instance;

    // the latest context given is the one used
    public static DrawableResolver getInstance(Context context) {
        DrawableResolver.context = context;
        if (instance == null) {
            instance = new DrawableResolver();
        }
        return instance;
    }

    public int resolve(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public Drawable getDrawable(String name) {
        return context.getDrawable(resolve(name));
    }

    public View inflateLayout(String name) {
        int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
        return LayoutInflater.from(context).inflate(id, null);
    }
}
