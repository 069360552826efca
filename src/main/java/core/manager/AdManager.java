/*
 * A singleton that fetches the SdkConfig for an app id with a GET to the server's config path,
 * keeps it in a field, and answers lookups and slot choices from that stored copy. init must have
 * delivered a non-null config before getPlatformConfigs, getPlatformInfo, getSlot or canRetry run,
 * since they read the field directly. report posts a JSON error record to the server's error path
 * with no callback.
 */
package core.manager;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ad.config.ServerConfig;
import ad.net.NetworkCallback;
import ad.net.NetworkRequest;
import ad.net.NetworkResponse;
import ad.util.Networking;
import core.config.SdkConfig;
import core.config.SdkConfig.AdSlot;
import core.config.SdkConfig.PlatformConfig;
import core.config.SdkConfig.PlatformInfo;

/**
 * Loads the app's SdkConfig from the ad server and picks slots from it.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final Random random = new Random();
    /**
     * Replaced on every init answer; a failure or an unsuccessful response sets it to null.
     */
    private SdkConfig sdkConfig;

    public interface InitCallback {
        void onInit(SdkConfig sdkConfig);
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Answers on the main thread with the config, or null when the server gives none. */
    public void init(Context context, String appId, String version, final InitCallback callback) {
        Map<String, String> query = Collections.singletonMap("appId", appId);
        Networking.getInstance().send("GET", ServerConfig.getInstance().getBaseUrl() + "config", query, null, null,
                null, new NetworkCallback<SdkConfig>(Looper.getMainLooper()) {
                    @Override
                    public void onResponse(NetworkRequest request, NetworkResponse<SdkConfig> response) {
                        // An unsuccessful response counts as no config, the same as a network
                        // failure.
                        sdkConfig = response.isSuccessful() ? response.getBody() : null;
                        callback.onInit(sdkConfig);
                    }

                    @Override
                    public void onFailure(NetworkRequest request, Throwable error) {
                        sdkConfig = null;
                        callback.onInit(null);
                    }
                });
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public Map<String, PlatformConfig> getPlatformConfigs() {
        return sdkConfig.getPlatforms();
    }

    public PlatformInfo getPlatformInfo(String id) {
        return sdkConfig.getPlacements().get(id);
    }

    /** Picks one of the placement's slots whose platform is still configured, by weight; null if none. */
    public AdSlot getSlot(Context context, String id) {
        // The first pass keeps only slots whose platform id is a key in the platforms map, and
        // sums their weights.
        List<AdSlot> slots = new ArrayList<AdSlot>();
        int total = 0;
        for (AdSlot slot : getPlatformInfo(id).getSlots()) {
            if (getPlatformConfigs().containsKey(slot.getPlatform())) {
                slots.add(slot);
                total += slot.getWeight();
            }
        }
        // A zero total (no usable slot, or all weights zero) skips the draw and returns null;
        // nextInt needs a positive bound.
        if (total > 0) {
            // Example: weights 3 and 1 give a total of 4; r from 0 to 2 drops below zero at the
            // first slot and r of 3 at the second, so the odds are 3 to 1.
            int r = random.nextInt(total);
            for (AdSlot slot : slots) {
                r -= slot.getWeight();
                if (r < 0) {
                    return slot;
                }
            }
        }
        return null;
    }

    public boolean canRetry(String id) {
        PlatformInfo info = getPlatformInfo(id);
        // A placement missing from the config counts as not retryable.
        return info != null && info.isRetry();
    }

    /** Sends one error report to the ad server. */
    public void report(String adType, String id, AdSlot slot, String requestId, int errorCode, String errorMessage) {
        JSONObject body = new JSONObject();
        body.put("adType", adType);
        body.put("id", id);
        // slot is read directly, so callers need a slot already chosen before reporting.
        body.put("platform", slot.getPlatform());
        body.put("posId", slot.getPosId());
        body.put("requestId", requestId);
        body.put("errorCode", errorCode);
        body.put("errorMessage", errorMessage);
        Networking.getInstance().send("POST", ServerConfig.getInstance().getBaseUrl() + "error", null, null,
                body.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json", null);
    }
}
