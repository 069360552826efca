// Stand-in for the Oneway ad SDK: a rewarded ad that plays through when shown, or is skipped.
package mobi.oneway.export.Ad;

import android.app.Activity;

import java.util.UUID;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWRewardedAd {
    private final String placementId;
    private final OWRewardedAdListener listener;
    private boolean destroyed;
    /** Stand-in only: a test sets it to have the user skip the next play shown. */
    public static boolean skipNext;

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        post(() -> {
            OnewaySdkError error = OnewaySdk.check(placementId);
            if (error == null) {
                listener.onAdReady();
            } else {
                listener.onSdkError(error, OnewaySdk.message(error, placementId));
            }
        });
    }

    public void show(Activity activity) {
        OnewayAdCloseType end = skipNext ? OnewayAdCloseType.SKIPPED : OnewayAdCloseType.COMPLETED;
        skipNext = false;
        post(() -> listener.onAdShow(placementId));
        post(() -> listener.onAdFinish(placementId, end, UUID.randomUUID().toString()));
        post(() -> listener.onAdClose(placementId, end));
    }

    public void destory() {
        destroyed = true;
    }

    /** A destroyed ad reports nothing more. */
    private void post(Runnable event) {
        OnewaySdk.post(() -> {
            if (!destroyed) {
                event.run();
            }
        }, 0);
    }
}
