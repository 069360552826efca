// Stand-in for the Sigmob ad SDK: a rewarded ad that plays through when shown.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import java.util.Map;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

public class WindRewardedVideoAd {
    private final WindRewardAdRequest request;
    private WindRewardedVideoAdListener listener;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.request = request;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String id = request.placementId;
        WindAds.post(() -> {
            WindAdError error = WindAds.sharedAds().check(id);
            if (error == null) {
                listener.onVideoAdPreLoadSuccess(id);
                listener.onVideoAdLoadSuccess(id);
            } else {
                listener.onVideoAdPreLoadFail(id);
                listener.onVideoAdLoadError(error, id);
            }
        }, 0);
    }

    /**
     * Nothing is displayed in this stub: play start, end and close are posted at once, unlike the
     * SDK, which plays a video before the ad closes.
     */
    public void show(Activity activity, Map<String, Object> options) {
        String id = request.placementId;
        WindAds.post(() -> listener.onVideoAdPlayStart(id), 0);
        WindAds.post(() -> listener.onVideoAdPlayEnd(id), 0);
        WindAds.post(() -> listener.onVideoAdClosed(new WindRewardInfo(), id), 0);
    }
}
