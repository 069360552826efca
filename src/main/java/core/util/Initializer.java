package core.util;

import android.os.SystemClock;

import com.mob.adsdk.AdSdk;

import core.log.Logger;
import core.manager.AdRuntime;

public final class Initializer {
    private static boolean finished;

    /** Marks the SDK's start done; the first call logs how long it took since AdRuntime.start. */
    public static void finish() {
        if (!finished) {
            finished = true;
            Logger.debug(AdSdk.getTag(), "ready in "
                    + (SystemClock.elapsedRealtime() - AdRuntime.getInstance().getStartTime()) + " ms");
        }
    }
}
