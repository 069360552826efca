/*
 * Runs a local ad server for the SDK tests and serves it a generated config under two app ids.
 * Helpers restart the SDK singleton, record calls to a platform adapter and pump the main looper
 * until a condition holds. The server is one static shared by every class that uses it, and
 * startServer must run before config or init, since the config embeds the server's base URL.
 */
package com.mob.adsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdServer;
import ad.adapter.AdAdapter;
import com.sigmob.windad.WindAds;
import mobi.oneway.export.Ad.OnewaySdk;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The ad server stand-in with the app's config, and the waits the SDK's tests share. */
public final class AdFixture {
    /**
     * Set by startServer and read by config and by tests that query reports; null until then.
     */
    public static AdServer server;

    /** Call from @BeforeClass: the start (App.onCreate) reads the server's address from the property. */
    public static void startServer() throws Exception {
        server = AdServer.start();
        System.setProperty("youbei.ad.server", server.baseUrl());
        server.serve("youbei", config(false));
        server.serve("verify", config(true));
        // Placement ids registered with the Sigmob and Oneway doubles; they match the posIds the
        // config gives the splash and reward placements, and no other posId is registered here.
        WindAds.addPlacement("sig-splash");
        WindAds.addPlacement("sig-reward");
        OnewaySdk.addPlacement("ow-splash");
        OnewaySdk.addPlacement("ow-reward");
    }

    public static void stopServer() {
        server.stop();
        // Clearing the property keeps a later start from reading a stopped server's address.
        System.clearProperty("youbei.ad.server");
    }

    /** Placements: s splash, r reward, b banner, i interstitial, n native, d draw, e entry, f/h fragments;
     *  1 Sigmob, 2 Oneway, 3 and 4 unknown to Sigmob (3 without retry). */
    static String config(boolean verify) {
        String[][] p = {{"s", "splash", "sig-splash", "ow-splash"}, {"r", "reward_video", "sig-reward", "ow-reward"},
                {"b", "banner"}, {"i", "interstitial"}, {"n", "native_express"}, {"d", "draw_video"},
                {"e", "draw_video_entry"}, {"f", "draw_video_fragment"}, {"h", "horizontal_video"}};
        StringBuilder places = new StringBuilder();
        for (String[] t : p) {
            // Rows without their own posIds, such as b, get sig-x and ow-x.
            String sig = t.length > 2 ? t[2] : "sig-x", ow = t.length > 2 ? t[3] : "ow-x";
            // Each row gives four placements: for s these are s1 on sigmob_2 with sig-splash, s2
            // on oneway_1 with ow-splash, and s3 and s4 on sigmob_2 with posId none.
            places.append(place(t[0] + 1, t[1], "sigmob_2:" + sig)).append(place(t[0] + 2, t[1], "oneway_1:" + ow))
                    .append(place(t[0] + 3, t[1], "sigmob_2:none")).append(place(t[0] + 4, t[1], "sigmob_2:none"));
        }
        // x1 mixes four platforms with weights 5, 0, 1 and 5; g1 uses only gdt_1.
        places.append(place("x1", "banner", "sigmob_1:a:5,oneway_1:b:0,sigmob_2:c:1,gdt_1:d:5"))
                .append(place("g1", "banner", "gdt_1:e:1"));
        return "{\"platforms\":{\"sigmob_1\":{\"appId\":\"sa\",\"appKey\":\"k\",\"weight\":0},"
                + "\"sigmob_2\":{\"appId\":\"sb\",\"appKey\":\"k\",\"weight\":1},"
                + "\"sigmob_3\":{\"appId\":\"sc\",\"appKey\":\"k\",\"weight\":9,\"conflict\":\"oneway\"},"
                + "\"oneway_1\":{\"appId\":\"oa\",\"weight\":1},\"gdt_1\":{\"appId\":\"ga\",\"weight\":1}},"
                + "\"placements\":{" + places.substring(1) + "},"
                + "\"positions\":{\"p1\":{\"image\":\"" + server.baseUrl() + "image.png\",\"url\":\"https://example.com/p\"}},"
                + "\"webConfigs\":{\"w1\":{\"url\":\"https://example.com/w\",\"title\":\"Help\"}},"
                + "\"serverVerify\":" + verify + "}";
    }

    private static String place(String id, String type, String slots) {
        StringBuilder s = new StringBuilder();
        // Each slot is platform:posId with an optional :weight that defaults to 1; sigmob_1:a:5,
        // for example, becomes platform sigmob_1, posId a, weight 5.
        for (String slot : slots.split(",")) {
            String[] v = slot.split(":");
            s.append(s.length() > 0 ? "," : "").append(String.format("{\"platform\":\"%s\",\"posId\":\"%s\",\"weight\":%s}",
                    v[0], v[1], v.length > 2 ? v[2] : "1"));
        }
        // retry is false only for ids ending in 3, so s3 and r3 never retry while s4 and r4 may.
        return String.format(",\"%s\":{\"type\":\"%s\",\"retry\":%b,\"slots\":[%s]}", id, type, !id.endsWith("3"), s);
    }

    /** Starts the SDK afresh as the app does, for this ad app id; the list hears onSuccess/onFailure. */
    public static List<String> init(String appId) {
        AdSdk sdk = AdSdk.getInstance();
        // Waits out any init still running from before, then clears the fields the SDK keeps
        // between inits so that each call starts from scratch.
        waitFor(() -> sdk.initState != 1);
        sdk.initState = 0;
        sdk.adapters.clear();
        sdk.lastRewardRequestTime = 0;
        sdk.rewardLoading = false;
        // Written by the SDK's callback and read by waitFor; a copy-on-write list stays consistent
        // for both.
        List<String> heard = new CopyOnWriteArrayList<>();
        sdk.init(RuntimeEnvironment.getApplication(), new AdConfig(appId), new AdSdk.InitListener() {
            public void onSuccess() {
                heard.add("onSuccess");
            }

            public void onFailure() {
                heard.add("onFailure");
            }
        });
        waitFor(() -> !heard.isEmpty());
        return heard;
    }

    /** Puts a recorder before a platform's adapter: each call is [method name, arguments...]. */
    public static List<Object[]> spy(String platform) {
        // Call after init, since init clears the adapters and would drop the proxy; the proxy
        // forwards every call to the adapter found here.
        AdAdapter real = AdSdk.getInstance().adapters.get(platform);
        List<Object[]> calls = new CopyOnWriteArrayList<>();
        AdSdk.getInstance().adapters.put(platform, (AdAdapter) Proxy.newProxyInstance(AdAdapter.class.getClassLoader(),
                new Class<?>[] {AdAdapter.class}, (proxy, m, a) -> {
                    Object[] call = new Object[a.length + 1];
                    call[0] = m.getName();
                    System.arraycopy(a, 0, call, 1, a.length);
                    calls.add(call);
                    return m.invoke(real, a);
                }));
        return calls;
    }

    /** Runs the main looper until the condition holds (answers come from the SDK's HTTP thread). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up with a test failure after five seconds, checking about every 20 ms after
        // running whatever the main looper has queued.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
