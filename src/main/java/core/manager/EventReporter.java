/*
 * A singleton that builds one JSON record per ad event and POSTs it to the server's report path.
 * Until start is called the records wait in a queue; start sends them in arrival order, and from
 * then on each report goes out at once. report and start are both synchronized on the instance, so
 * no record can slip into the queue after the flush.
 */
package core.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.mob.adsdk.AdConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ad.config.ServerConfig;
import ad.util.Networking;

/**
 * Ad events for the ad server: queued until start, then sent as they come.
 */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();
    private final List<JSONObject> queue = new ArrayList<JSONObject>();
    private AdConfig config;
    private boolean started;

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void setConfig(AdConfig config) {
        this.config = config;
    }

    public synchronized void start(Context context) {
        started = true;
        for (JSONObject event : queue) {
            send(event);
        }
        queue.clear();
    }

    public void report(String requestId, String adType, String id, String platform, String posId, int event,
            int errorCode, String errorMessage) {
        report(requestId, adType, id, platform, posId, event, errorCode, errorMessage, null, null);
    }

    public synchronized void report(String requestId, String adType, String id, String platform, String posId,
            int event, int errorCode, String errorMessage, String key, String value) {
        JSONObject body = new JSONObject();
        body.put("requestId", requestId);
        body.put("adType", adType);
        body.put("id", id);
        body.put("platform", platform);
        body.put("posId", posId);
        body.put("event", event);
        body.put("errorCode", errorCode);
        body.put("errorMessage", errorMessage);
        // The optional key and value add one extra field; the eight-argument report passes nulls
        // and adds none.
        if (key != null) {
            body.put(key, value);
        }
        if (started) {
            send(body);
        } else {
            queue.add(body);
        }
    }

    private void send(JSONObject body) {
        // appId is added at send time, not at report time, so setConfig must come before start or
        // before the first report made after it; queued records then pick up that config.
        body.put("appId", config.getAppId());
        Networking.getInstance().send("POST", ServerConfig.getInstance().getBaseUrl() + "report", null, null,
                body.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json", null);
    }
}
