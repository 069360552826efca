/*
 * Runs the app under Robolectric against a local ad server and prints what comes back. The server
 * starts once for the class, serves example/ad-config.json under "youbei", and its base URL goes
 * into a system property. App.onCreate reads that property when it sets the ad server setting. The
 * test then drives the "youbei" module and the two components through a Weex page, and waits for
 * the banners' traffic to reach the server.
 */
package com.lorralia.youbei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import adserver.AdServer;
import app.jaltero.framework.R;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.Map;

/**
 * The app run as a user runs it: Robolectric starts it from its manifest (App), with the ad server
 * stand-in on 127.0.0.1 as the app's ad server setting; a page then calls the module and creates
 * the components, and everything that comes back is printed. README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Shared by every test in the class: it is started in startAdServer and stopped in
     * stopAdServer.
     */
    private static AdServer server;

    @BeforeClass
    public static void startAdServer() throws Exception {
        server = AdServer.start();
        server.serve("youbei", Paths.get("example/ad-config.json"));
        // App.onCreate falls back to the ad_server_url string only when this property is absent,
        // so it must be set before the app starts.
        System.setProperty("youbei.ad.server", server.baseUrl());
    }

    @AfterClass
    public static void stopAdServer() {
        server.stop();
    }

    /**
     * A callback that prints "name -> data"; invokeAndKeepAlive goes through invoke, so callbacks
     * made more than once also print each answer.
     */
    private static JSCallback print(String name) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + " -> " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    @Test
    public void page() throws Exception {
        // setup() takes the Activity through its start so the Weex instance has a live context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance page = new WXSDKInstance(activity);
        page.addEventListener((target, type, params) -> System.out.println("event " + target + " " + type + " " + params));

        // No callback is passed, so any answer from sendMsg is not printed.
        page.callModule("youbei", "sendMsg", "{\"code\":7,\"message\":\"hello\"}");
        page.callModule("youbei", "faceRenzheng", "{\"verifyToken\":\"\"}", print("youbei.faceRenzheng"));
        // Handed to AlibcTrade before openItemDetail, the call that follows.
        AlibcTrade.setNextResult(cart());
        page.callModule("youbei", "openItemDetail", "{\"itemID\":\"6001\",\"openType\":\"native\"}",
                print("youbei.openItemDetail"));
        System.out.println("trade stand-in opened biz code " + AlibcTrade.lastBizCode);

        WXComponent<?> bubble = page.createComponent("bubble-view", Map.of("src", "../bubble/a.html"), "ready");
        // shadowOf gives Robolectric's view of the WebView, whose getLastLoadedUrl reports the URL
        // the component asked it to load.
        WebView webView = bubble.getHostView().findViewById(R.id.v_webview);
        System.out.println("bubble-view loads " + shadowOf(webView).getLastLoadedUrl());

        page.createComponent("banner-ad", Map.of("between", 20), "AdLoad", "AdShow", "AdClick", "AdClose", "AdError");
        // The banners wait for the ad SDK's config from the server, then for the ad network.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && (server.errors().size() < 2 || server.reports().size() < 2); ) {
            // Polls for at most 5000 ms, until the server holds at least two errors and two
            // reports. Each pass sleeps 20 ms and then idles the main looper, so work posted to
            // it, such as Handler-delivered network callbacks, runs on this thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("ad server heard reports " + server.reports() + "\nand errors " + server.errors());
    }

    /**
     * A trade result whose type is TYPECART, with every other field left at its default.
     */
    private static AlibcTradeResult cart() {
        AlibcTradeResult result = new AlibcTradeResult();
        result.resultType = AlibcResultType.TYPECART;
        return result;
    }
}
