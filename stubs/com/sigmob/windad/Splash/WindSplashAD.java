// Stand-in for the Sigmob ad SDK: a splash ad showing a clickable placeholder View.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

public class WindSplashAD {
    private final Activity activity;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(ViewGroup container) {
        WindAds.post(() -> {
            WindAdError error = WindAds.sharedAds().check(request.placementId);
            if (error != null) {
                listener.onSplashAdFailToLoad(error, request.placementId);
                return;
            }
            listener.onSplashAdSuccessLoad();
            // Sigmob's SDK fetches its splash creative over the network. This stub instead shows a
            // plain dark grey View filling the container, and its only interaction is a click.
            View view = new View(activity);
            view.setBackgroundColor(Color.DKGRAY);
            view.setOnClickListener(v -> listener.onSplashAdClicked());
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onSplashAdSuccessPresent();
            WindAds.post(() -> {
                if (!request.disableAutoHideAd) {
                    container.removeView(view);
                }
                listener.onSplashClosed();
            }, WindAds.SHOW_MILLIS);
        }, 0);
    }
}
