package ad.util;

import android.app.Activity;
import android.content.Context;

/**
 * Opens the network's preferences named by the adapter and records the consent given to it.
 */
public final class SdkInitializer {

    public static void init(Activity activity, String name, Context context, boolean consent) {
        ConsentHelper.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        ConsentHelper.preferences.edit().putBoolean("consent", consent).apply();
    }
}
