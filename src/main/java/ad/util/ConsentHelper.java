package ad.util;

import android.content.SharedPreferences;

/**
 * The network's stored start-up state (the preferences SdkInitializer opened): the consent it was
 * given and the app id the network last stored.
 */
public final class ConsentHelper {
    static SharedPreferences preferences;

    public static String getStoredAppId() {
        return preferences.getString("appId", null);
    }

    /** Forgets the stored state, so the network starts afresh. */
    public static void reset() {
        preferences.edit().clear().apply();
    }
}
