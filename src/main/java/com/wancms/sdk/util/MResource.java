package com.wancms.sdk.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package, so the SDK code needs no R class.
 */
public class MResource {

    /** Returns the id of the resource {@code name} of {@code type} ("layout", "id", ...), or 0. */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
