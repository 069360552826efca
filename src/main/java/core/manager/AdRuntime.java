/*
 * start records SystemClock.elapsedRealtime, a clock that keeps counting through deep sleep, and
 * logs the app id at debug level, with a test marker when config.isTest is set.
 */
package core.manager;

import android.content.Context;
import android.os.SystemClock;

import com.mob.adsdk.AdConfig;
import com.mob.adsdk.AdSdk;

import core.log.Logger;

/**
 * The SDK's start: the moment init began, which Initializer.finish measures from.
 */
public final class AdRuntime {
    private static final AdRuntime INSTANCE = new AdRuntime();
    /**
     * Zero until start runs; the time Initializer logs is meaningful only after that.
     */
    private long startTime;

    public static AdRuntime getInstance() {
        return INSTANCE;
    }

    public void start(Context context, AdConfig config) {
        startTime = SystemClock.elapsedRealtime();
        Logger.debug(AdSdk.getTag(), "start " + config.getAppId() + (config.isTest() ? " (test)" : ""));
    }

    public long getStartTime() {
        return startTime;
    }
}
