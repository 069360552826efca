package core.util;

import android.app.Activity;

public final class ActivityUtils {

    /** Whether the activity can still show anything: neither finishing nor destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
