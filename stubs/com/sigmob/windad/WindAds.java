// Stand-in for the Sigmob ad SDK: its start and the network's placement inventory.
package com.sigmob.windad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class WindAds {
    /** How long a shown splash stays before it closes (tests advance the main looper by it). */
    public static final long SHOW_MILLIS = 3000;
    private static final WindAds SHARED = new WindAds();
    private static final Set<String> PLACEMENTS = new CopyOnWriteArraySet<>();
    private WindAdOptions options;
    private Activity activity;

    public static WindAds sharedAds() {
        return SHARED;
    }

    /** Stand-in only: the network's dashboard adds a placement it will fill. */
    public static void addPlacement(String placementId) {
        PLACEMENTS.add(placementId);
    }

    public void startWithOptions(Activity activity, WindAdOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Stand-in internal: the error a load of this placement meets, or null when the network fills it. */
    public WindAdError check(String placementId) {
        if (options == null || options.appId == null || options.appKey == null) {
            return WindAdError.ERROR_NOT_STARTED;
        }
        return PLACEMENTS.contains(placementId) ? null : WindAdError.ERROR_PLACEMENT_UNKNOWN;
    }

    /** Stand-in internal: runs an ad event on the main looper. */
    public static void post(Runnable event, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(event, delayMillis);
    }
}
