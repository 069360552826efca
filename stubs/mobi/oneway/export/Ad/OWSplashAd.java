// Stand-in for the Oneway ad SDK: a splash ad showing a clickable placeholder View.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWSplashAd {
    /** How long a shown splash stays before it finishes (tests advance the main looper by it). */
    public static final long SHOW_MILLIS = 3000;
    private final Activity activity;
    private final String placementId;
    private final OWSplashAdListener listener;
    private View view;

    public OWSplashAd(Activity activity, String placementId, OWSplashAdListener listener, int timeout) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadSplashAd() {
        OnewaySdk.post(() -> {
            OnewaySdkError error = OnewaySdk.check(placementId);
            if (error == null) {
                listener.onAdReady();
            } else {
                listener.onAdError(error, OnewaySdk.message(error, placementId));
            }
        }, 0);
    }

    /**
     * In this stub the ad is a dark grey placeholder View, where the SDK shows an ad's creative,
     * and onAdFinish always follows after SHOW_MILLIS.
     */
    public void showSplashAd(ViewGroup container) {
        view = new View(activity);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> listener.onAdClick());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        OnewaySdk.post(listener::onAdFinish, SHOW_MILLIS);
    }

    public void destory() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
