/*
 * Exercises AdSdk against the fixture's ad server: init, each ad type's load on the Sigmob and
 * Oneway adapters, the reward gap and server check, float views, video fragments and the web page.
 * It also covers event reports, weighted slot choice and retries. Before each test a fresh
 * activity is built and the SDK singleton is restarted for the youbei app id. A dynamic proxy
 * records listener calls as strings in heard, and the server's reports and errors are read back
 * through small filters.
 */
package com.mob.adsdk;

import static com.mob.adsdk.AdFixture.init;
import static com.mob.adsdk.AdFixture.server;
import static com.mob.adsdk.AdFixture.spy;
import static com.mob.adsdk.AdFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ad.adapter.OnewayAdapter;
import ad.adapter.SigmobAdapter;
import com.alibaba.fastjson.JSONObject;
import com.mob.adsdk.activity.WebActivity;
import core.manager.AdManager;
import mobi.oneway.export.Ad.OWRewardedAd;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * One SDK object for the whole class; setUp's init resets its state before each test.
     */
    private final AdSdk sdk = AdSdk.getInstance();
    /**
     * Read by waitFor while listener calls are added.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        AdFixture.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AdFixture.stopServer();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(List.of("onSuccess"), init("youbei"));
    }

    /** A listener of any of the SDK's listener types; it notes each call's name (and an error's code). */
    private <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, a) -> {
            // equals, hashCode and toString go to the list, so the proxy still answers them like
            // an ordinary object.
            if (m.getDeclaringClass() == Object.class) {
                return m.invoke(heard, a);
            }
            // For onError the second argument is appended, which the tests compare against the
            // expected error codes.
            heard.add(m.getName() + (m.getName().equals("onError") ? " " + a[1] : ""));
            return null;
        }));
    }

    private static List<JSONObject> reports(String key, String value) {
        // Reports whose given key equals the value, in server arrival order.
        return server.reports().stream().filter(r -> value.equals(r.getString(key))).collect(Collectors.toList());
    }

    private static List<Integer> events(List<JSONObject> reports) {
        return reports.stream().map(r -> r.getInteger("event")).collect(Collectors.toList());
    }

    private static long errors(String id) {
        // Number of error records the server got for one placement id.
        return server.errors().stream().filter(r -> id.equals(r.getString("id"))).count();
    }

    @Test
    public void initKeepsOneConfigPerNetworkWithAnAdapterAndRetriesAfterAFailure() {
        // Only sigmob_2 and oneway_1 keep adapters, and the manager holds configs for exactly
        // those.
        assertEquals(Set.of("sigmob_2", "oneway_1"), sdk.adapters.keySet());
        assertEquals(sdk.adapters.keySet(), AdManager.getInstance().getPlatformConfigs().keySet());
        assertTrue(sdk.adapters.get("sigmob_2") instanceof SigmobAdapter);
        assertTrue(sdk.adapters.get("oneway_1") instanceof OnewayAdapter);

        // The server serves no config under offline yet, so init fails and initState goes back to
        // 0.
        assertEquals(List.of("onFailure"), init("offline"));
        assertEquals(0, sdk.initState);
        AdSdk.BannerAdListener banner = listener(AdSdk.BannerAdListener.class);
        // On the first callback this wrapper serves the offline config and loads again, so the
        // second load can start the SDK where the first could not.
        AdSdk.BannerAdListener retrying = (AdSdk.BannerAdListener) Proxy.newProxyInstance(AdSdk.class.getClassLoader(),
                new Class<?>[] {AdSdk.BannerAdListener.class}, (proxy, m, a) -> {
                    m.invoke(banner, a);
                    server.serve("offline", AdFixture.config(false));
                    sdk.loadBannerAd(activity, "b2", new FrameLayout(activity), 320, 50, banner);
                    return null;
                });
        sdk.loadBannerAd(activity, "b2", new FrameLayout(activity), 320, 50, retrying);
        waitFor(() -> heard.size() == 2);
        // The second code is the one the other-types test expects from placements ending in 2, and
        // initState must end at 2.
        assertEquals(List.of("onError -10000", "onError -90100"), heard);
        assertEquals(2, sdk.initState);
    }

    @Test
    public void splashShowsOnSigmobAndOnewayAndRejectsUnknownOrMistypedPlacementsOrNoContainer() {
        for (String id : List.of("s1", "s2")) {
            heard.clear();
            FrameLayout box = new FrameLayout(activity);
            sdk.loadSplashAd(activity, id, box, 5000, listener(AdSdk.SplashAdListener.class));
            waitFor(() -> heard.contains("onAdShow"));
            assertEquals(1, box.getChildCount());
            // Moving the looper 3 s ahead lets the splash end, giving onAdDismiss.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertEquals(id, List.of("onAdLoad", "onAdShow", "onAdDismiss"), heard);
        }
        heard.clear();
        sdk.loadSplashAd(activity, "s2", null, 5000, listener(AdSdk.SplashAdListener.class));
        sdk.loadSplashAd(activity, "zz", new FrameLayout(activity), 5000, listener(AdSdk.SplashAdListener.class));
        sdk.loadSplashAd(activity, "r1", new FrameLayout(activity), 5000, listener(AdSdk.SplashAdListener.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The three calls lack a container, name an unknown id and name a reward placement; each
        // must give its own error, in call order.
        assertEquals(List.of("onError -10002", "onError -10011", "onError -10012"), heard);
    }

    @Test
    public void rewardVideoPlaysThroughOnBothNetworksASkipEarnsNoRewardAndASecondRequestWithin5sIsRefused() {
        for (String id : List.of("r1", "r2")) {
            heard.clear();
            // Clearing the last request time lets each load pass the five-second gap.
            sdk.lastRewardRequestTime = 0;
            sdk.loadRewardVideoAd(activity, id, true, listener(AdSdk.RewardVideoAdListener.class));
            waitFor(() -> heard.contains("onAdClose"));
            // Load and cache may arrive in either order, so they are compared as a set.
            assertEquals(id, Set.of("onAdLoad", "onVideoCached"), Set.copyOf(heard.subList(0, 2)));
            assertEquals(id, List.of("onAdShow", "onVideoComplete", "onReward", "onAdClose"), heard.subList(2, heard.size()));
        }
        heard.clear();
        sdk.lastRewardRequestTime = 0;
        // A skipped Oneway video must close with no completion and no reward.
        OWRewardedAd.skipNext = true;
        sdk.loadRewardVideoAd(activity, "r2", true, listener(AdSdk.RewardVideoAdListener.class));
        waitFor(() -> heard.contains("onAdClose"));
        assertEquals(List.of("onAdShow", "onAdClose"), heard.subList(2, heard.size()));
        heard.clear();
        sdk.loadRewardVideoAd(activity, "r1", true, listener(AdSdk.RewardVideoAdListener.class));
        // This load follows the previous one with the time not cleared, so it is refused at once,
        // before any waiting.
        assertEquals(List.of("onError -10003"), heard);
    }

    @Test
    public void verifiedRewardComesOnlyOnCode0AndTheCloseWaitsForTheCheck() {
        assertEquals(List.of("onSuccess"), init("verify"));
        sdk.loadRewardVideoAd(activity, "r1", true, listener(AdSdk.RewardVideoAdListener.class));
        waitFor(() -> heard.contains("onAdClose"));
        assertEquals(List.of("onAdShow", "onVideoComplete", "onReward", "onAdClose"), heard.subList(2, heard.size()));
        JSONObject check = server.rewardChecks().get(server.rewardChecks().size() - 1);
        // The check names the placement, the slot's platform and posId, and event type 3.
        assertEquals("r1 sigmob_2 sig-reward 3", check.getString("placementId") + " " + check.getString("slotId")
                + " " + check.getString("position") + " " + check.getIntValue("eventType"));

        heard.clear();
        sdk.lastRewardRequestTime = 0;
        server.setRewardCode(1);
        try {
            sdk.loadRewardVideoAd(activity, "r2", true, listener(AdSdk.RewardVideoAdListener.class));
            waitFor(() -> heard.contains("onAdClose"));
            assertFalse(heard.contains("onReward"));
        } finally {
            // The server outlives this test, so the code goes back to 0 even if an assertion
            // fails.
            server.setRewardCode(0);
        }
    }

    @Test
    public void otherAdTypesReachTheirAdapterAndGiveItsError() {
        for (String n : List.of("1 -50001", "2 -90100")) {
            heard.clear();
            // k is 1 for the Sigmob placements and 2 for the Oneway ones, and substring(2) is the
            // code all five loads must give.
            String k = n.substring(0, 1);
            sdk.loadBannerAd(activity, "b" + k, new FrameLayout(activity), 320, 50, listener(AdSdk.BannerAdListener.class));
            sdk.loadInterstitialAd(activity, "i" + k, 300, listener(AdSdk.InterstitialAdListener.class));
            sdk.loadNativeExpressAd(activity, "n" + k, 300, 1, listener(AdSdk.NativeExpressAdListener.class));
            sdk.loadDrawVideoAd(activity, "d" + k, 1, listener(AdSdk.DrawVideoAdListener.class));
            sdk.loadDrawVideoEntry(activity, "e" + k, listener(AdSdk.DrawVideoEntryListener.class));
            waitFor(() -> heard.size() == 5);
            assertEquals(Collections.nCopies(5, "onError " + n.substring(2)), heard);
        }
    }

    @Test
    public void floatViewShowsItsImageAndReportsShowClickAndClose() {
        ViewGroup view = (ViewGroup) sdk.getFloatView(activity, "p1", 10, listener(AdSdk.FloatViewListener.class));
        waitFor(() -> heard.contains("onShow"));
        assertEquals(View.VISIBLE, view.getVisibility());
        // Child 0 is the ad image and child 1 the close control.
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
        view.getChildAt(0).performClick();
        assertEquals("https://example.com/p", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        view.getChildAt(1).performClick();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(List.of("onShow", "onClick", "onClose"), heard);
        waitFor(() -> reports("id", "p1").size() == 3);
        // Show, click and close each send one report for p1, expected in that order with events 1,
        // 2 and 7.
        assertEquals(List.of(1, 2, 7), events(reports("id", "p1")));

        heard.clear();
        sdk.getFloatView(activity, "zz", 10, listener(AdSdk.FloatViewListener.class));
        // An unknown position errors at once, with no waiting.
        assertEquals(List.of("onError -10013"), heard);
    }

    @Test
    public void videoFragmentsAttachAskTheAdapterAndShowItsFailure() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The spies are set after setUp's init, so they stay in place for these loads.
        List<Object[]> sigmob = spy("sigmob_2"), oneway = spy("oneway_1");
        Fragment[] fragments = {sdk.getDrawVideoFragment(host, "f1", listener(AdSdk.DrawVideoListener.class)),
                sdk.getDrawVideoListFragment(host, "f1", listener(AdSdk.DrawVideoListListener.class)),
                sdk.getHorizontalVideoFragment(host, "h2", listener(AdSdk.HorizontalVideoListener.class)),
                sdk.getDrawVideoFragment(host, "zz", listener(AdSdk.DrawVideoListener.class))};
        StringBuilder shown = new StringBuilder();
        for (Fragment fragment : fragments) {
            // commitNow creates the fragment's view at once, so its first child can be read right
            // after.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            shown.append('[').append(((TextView) ((ViewGroup) fragment.getView()).getChildAt(0)).getText()).append(']');
        }
        // Each fragment's first child is read as a TextView and its text bracketed, so an empty
        // text shows as []; only the unknown id zz has an error text.
        assertEquals("[][][][-10011]", shown.toString());
        assertEquals(List.of("createNativeFragment", "createBannerFragment"),
                sigmob.stream().map(c -> c[0]).collect(Collectors.toList()));
        // The f1 draw and list fragments go to Sigmob and the h2 horizontal one to Oneway, each
        // through the adapter method named here; zz reaches no adapter.
        assertEquals(List.of("createInterstitialFragment"), oneway.stream().map(c -> c[0]).collect(Collectors.toList()));
        assertEquals(List.of("onError -10011"), heard);
    }

    @Test
    public void webActivityOpensTheConfiguredPage() {
        sdk.startWebActivity(activity, "w1", listener(AdSdk.WebListener.class));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/w", shadowOf(page).getLastLoadedUrl());
        assertEquals("Help", web.getTitle());

        sdk.startWebActivity(activity, "zz", listener(AdSdk.WebListener.class));
        // An unknown page id starts no activity and gives one error.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of("onError -10013"), heard);
    }

    @Test
    public void loadShowClickAndErrorEventsReachTheServer() {
        FrameLayout box = new FrameLayout(activity);
        sdk.loadSplashAd(activity, "s2", box, 5000, listener(AdSdk.SplashAdListener.class));
        waitFor(() -> heard.contains("onAdShow"));
        box.getChildAt(0).performClick();
        sdk.loadInterstitialAd(activity, "i1", 300, listener(AdSdk.InterstitialAdListener.class));
        // Waits for both the splash click report and the interstitial error, since they reach the
        // server separately.
        waitFor(() -> reports("event", "2").stream().anyMatch(r -> "s2".equals(r.getString("id"))) && errors("i1") > 0);
        JSONObject click = reports("event", "2").stream().filter(r -> "s2".equals(r.getString("id"))).findFirst().get();
        // The click's requestId ties together every report of that splash request, expected as
        // events 6, 1 and 2 in order.
        assertEquals(List.of(6, 1, 2), events(reports("requestId", click.getString("requestId"))));
        assertEquals("youbei splash oneway_1 ow-splash", click.getString("appId") + " " + click.getString("adType")
                + " " + click.getString("platform") + " " + click.getString("posId"));
        // The i1 report with event 4 is awaited separately from the error record.
        waitFor(() -> reports("id", "i1").stream().anyMatch(r -> r.getIntValue("event") == 4));
        JSONObject error = server.errors().stream().filter(r -> "i1".equals(r.getString("id"))).findFirst().get();
        assertEquals("interstitial sigmob_2 -50001", error.getString("adType") + " " + error.getString("platform")
                + " " + error.getIntValue("errorCode"));
    }

    @Test
    public void weightedChoiceSkipsZeroWeightConflictingAndDroppedConfigs() {
        // Repeated inits must always keep the same two adapters: sigmob_1 has weight 0, sigmob_3
        // conflicts with oneway, and gdt_1 gets none.
        for (int i = 0; i < 5; i++) {
            init("youbei");
            assertEquals(Set.of("sigmob_2", "oneway_1"), sdk.adapters.keySet());
        }
        for (int i = 0; i < 20; i++) {
            // Twenty loads of x1 must all give -50001, the code sigmob_2 placements give elsewhere
            // in this class, so only its weight-1 slot is picked: sigmob_1 and gdt_1 have no
            // adapter, and the oneway_1 slot has weight 0.
            sdk.loadBannerAd(activity, "x1", new FrameLayout(activity), 320, 50, listener(AdSdk.BannerAdListener.class));
        }
        waitFor(() -> heard.size() == 20);
        assertEquals(Collections.nCopies(20, "onError -50001"), heard);
        heard.clear();
        sdk.loadBannerAd(activity, "g1", new FrameLayout(activity), 320, 50, listener(AdSdk.BannerAdListener.class));
        // With its only platform dropped, g1 errors at once.
        assertEquals(List.of("onError -10013"), heard);
    }

    @Test
    public void failedLoadsRetryOnlyWhileTheirPlacementAllowsIt() {
        sdk.loadSplashAd(activity, "s3", new FrameLayout(activity), 5000, listener(AdSdk.SplashAdListener.class));
        sdk.loadSplashAd(activity, "s4", new FrameLayout(activity), 5000, listener(AdSdk.SplashAdListener.class));
        sdk.loadRewardVideoAd(activity, "r3", true, listener(AdSdk.RewardVideoAdListener.class));
        waitFor(() -> heard.size() == 3);
        // r4 starts only after the first three have answered.
        sdk.loadRewardVideoAd(activity, "r4", true, listener(AdSdk.RewardVideoAdListener.class));
        // The 15 is the sum of the expected error counts, 1 + 5 + 1 + 8.
        waitFor(() -> heard.size() == 4 && errors("s3") + errors("s4") + errors("r3") + errors("r4") >= 15);
        assertEquals(Collections.nCopies(4, "onError 600100"), heard);
        // s3 and r3, which may not retry, report one error each, while s4 and r4 report several.
        assertEquals(List.of(1L, 5L, 1L, 8L), List.of(errors("s3"), errors("s4"), errors("r3"), errors("r4")));
    }
}
