// Stand-in for the Oneway ad SDK: its set-up and the network's placement inventory.
package mobi.oneway.export.Ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import mobi.oneway.export.enums.OnewaySdkError;

public class OnewaySdk {
    private static final Set<String> PLACEMENTS = new CopyOnWriteArraySet<>();
    private static String publishId;

    public static void configure(Context context, String id) {
        publishId = id;
    }

    /** Stand-in only: the network's dashboard adds a placement it will fill. */
    public static void addPlacement(String placementId) {
        PLACEMENTS.add(placementId);
    }

    /** The error a load of this placement meets, or null when the network fills it. */
    static OnewaySdkError check(String placementId) {
        if (publishId == null) {
            return OnewaySdkError.NOT_CONFIGURED;
        }
        return PLACEMENTS.contains(placementId) ? null : OnewaySdkError.NO_FILL;
    }

    static void post(Runnable event, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(event, delayMillis);
    }

    static String message(OnewaySdkError error, String placementId) {
        return error == OnewaySdkError.NOT_CONFIGURED ? "sdk not configured" : "no ad for placement " + placementId;
    }
}
