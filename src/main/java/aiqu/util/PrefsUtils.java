/*
 * Stores and reads booleans in one private shared-preferences file. putBoolean uses apply, so the
 * disk write happens in the background, while later reads in this process already see the value.
 */
package aiqu.util;

import android.content.Context;

/**
 * The SDK's own settings file.
 */
public class PrefsUtils {

    private static final String FILE = "aiqu_sdk";

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
