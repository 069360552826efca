/*
 * Drives the youbei module through page.callModule with JSON argument strings and checks what
 * reaches the page: answers through one JSCallback, global events, started activities and
 * permission requests. It also reads back the options handed to the test doubles of RPSDK,
 * AlibcLogin and AlibcTrade, each primed before the call with setNextResult, setNextFailure or
 * setAudit. Answers pile up in a shared list that answer() drains one at a time, so every check
 * also proves that the module answered exactly once.
 */
package com.lorralia.youbei.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.security.rp.RPSDK;
import com.lorralia.youbei.web.WebViewActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YoubeiModuleTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final WXSDKInstance page = new WXSDKInstance(activity);
    /**
     * Every answer the module gives, in arrival order; both callback methods add here, so
     * keep-alive answers count the same as final ones.
     */
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    /** The one answer the page got since the last look. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> answer() {
        // Asserting a size of one catches both a missing and a doubled answer; removing it leaves
        // the list empty for the next call.
        assertEquals(1, answers.size());
        return (Map<String, Object>) answers.remove(0);
    }

    private Object data() {
        // The data entry of the single answer, or null if that answer has none.
        return answer().get("data");
    }

    private static Session session() {
        Session session = new Session();
        session.nick = "nick";
        session.avatarUrl = "https://img/a.png";
        session.openId = "open-1";
        session.openSid = "sid-1";
        session.topAccessToken = "top-token";
        session.topAuthCode = "top-code";
        return session;
    }

    /**
     * The same six values as session(), keyed by the field names the module is expected to copy
     * into its answer.
     */
    private static Map<String, Object> sessionFields() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("nick", "nick");
        fields.put("avatarUrl", "https://img/a.png");
        fields.put("openId", "open-1");
        fields.put("openSid", "sid-1");
        fields.put("topAccessToken", "top-token");
        fields.put("topAuthCode", "top-code");
        return fields;
    }

    /**
     * A trade result of the given type with one paid order, o1, and one failed order, o2, so
     * answers can show whether the order lists are passed on.
     */
    private static AlibcTradeResult result(AlibcResultType type) {
        AlibcTradeResult result = new AlibcTradeResult();
        result.resultType = type;
        result.payResult.paySuccessOrders.add("o1");
        result.payResult.payFailedOrders.add("o2");
        return result;
    }

    @Test
    public void faceRenzhengAnswersTheAudit() throws Exception {
        // Were RPSDK started without a token, it would answer a second time.
        RPSDK.setAudit(null, RPSDK.AUDIT.AUDIT_PASS, "x");
        RPSDK.setAudit("", RPSDK.AUDIT.AUDIT_PASS, "x");
        // A missing and an empty verifyToken must each give status 500 with some message, and only
        // one answer.
        for (String args : new String[] {"{}", "{\"verifyToken\":\"\"}"}) {
            page.callModule("youbei", "faceRenzheng", args, callback);
            Map<String, Object> answer = answer();
            assertEquals("500", answer.get("status"));
            assertNotNull(answer.get("message"));
        }
        RPSDK.setAudit("t1", RPSDK.AUDIT.AUDIT_PASS, "passed");
        RPSDK.setAudit("t2", RPSDK.AUDIT.AUDIT_FAIL, "rejected");
        RPSDK.setAudit("t3", RPSDK.AUDIT.AUDIT_NOT, "unsubmitted");
        // Each row is token, expected status, expected code: a pass answers 200, a fail 500 and an
        // unsubmitted audit 400, with the audit's text as the code.
        String[][] expected = {{"t1", "200", "passed"}, {"t2", "500", "rejected"}, {"t3", "400", "unsubmitted"}};
        for (String[] row : expected) {
            page.callModule("youbei", "faceRenzheng", "{\"verifyToken\":\"" + row[0] + "\"}", callback);
            Map<String, Object> answer = answer();
            assertEquals(row[1], answer.get("status"));
            assertEquals(row[2], answer.get("code"));
        }
    }

    @Test
    public void requestPermissionsAsksOnlyWithoutWrite() throws Exception {
        page.callModule("youbei", "requestPermissions", "{}");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without the write permission the module asks for read and write together, in that order,
        // with request code 1.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {READ, WRITE}, request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // A new activity is built after the grant so that its last requested permission starts
        // empty and the check sees only this call.
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        new WXSDKInstance(granted).callModule("youbei", "requestPermissions", "{}");
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void sendMsgFiresOneGlobalMsgbusEvent() throws Exception {
        List<Object> heard = new ArrayList<>();
        page.addEventListener((target, type, params) -> heard.add(Arrays.asList(target, type, params)));
        page.callModule("youbei", "sendMsg", "{\"code\":3,\"message\":\"m\"}");
        // This call leaves out code, and its event is expected to carry 0 for it; each call yields
        // exactly one globalEvent named msgbus.
        page.callModule("youbei", "sendMsg", "{\"message\":\"n\"}");
        assertEquals(Arrays.asList(
                Arrays.asList("globalEvent", "msgbus", Map.of("code", 3, "message", "m")),
                Arrays.asList("globalEvent", "msgbus", Map.of("code", 0, "message", "n"))), heard);
    }

    @Test
    public void loginBaiChuanAnswersFromTheSession() throws Exception {
        // Logging out first makes the test start signed out whatever an earlier test left in the
        // shared login double.
        page.callModule("youbei", "logoutBaiChuan");
        AlibcLogin.setNextFailure(10004, "cancelled");
        page.callModule("youbei", "loginBaiChuan", callback);
        Map<String, Object> failure = answer();
        assertEquals("error", failure.get("status"));
        // The failure code comes back as a string.
        assertEquals("10004", failure.get("code"));
        assertEquals("cancelled", failure.get("message"));

        AlibcLogin.setNextResult(session());
        page.callModule("youbei", "loginBaiChuan", callback);
        // A fresh login answers with the session fields only, without a status entry.
        assertEquals(sessionFields(), data());

        Map<String, Object> signedIn = sessionFields();
        signedIn.put("status", "success");
        // No result is primed for this call; already signed in, the module is expected to answer
        // with the session fields plus status success.
        page.callModule("youbei", "loginBaiChuan", callback);
        assertEquals(signedIn, data());
    }

    @Test
    public void logoutBaiChuanEndsTheSession() throws Exception {
        AlibcLogin.setNextResult(session());
        page.callModule("youbei", "loginBaiChuan", callback);
        page.callModule("youbei", "logoutBaiChuan");
        assertFalse(AlibcLogin.getInstance().isLogin());
    }

    private WebView webViewOf(Activity web) {
        // The activity's WebView is taken to be the first child of its content view.
        return (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void taoKeLoginAnswersTheRedirectCode() throws Exception {
        // The stored user token is what the authorize URL must carry as its state parameter.
        activity.getSharedPreferences("eeui_caches", 0).edit().putString("user_token", "tok").commit();
        page.callModule("youbei", "taoKeLogin", "{}", callback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String url = intent.getStringExtra("url");
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(url, url.startsWith("https://oauth.taobao.com/authorize?") && url.contains("&state=tok&"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = webViewOf(web);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A page inside the login flow is left to the WebView and gives no answer yet.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://login.taobao.com/member"));
        assertTrue(answers.isEmpty());
        assertTrue(client.shouldOverrideUrlLoading(view, "https://app.example/auth/callback?code=abc&state=tok"));
        // A second hit of the callback URL must not answer again, which answer() below checks by
        // expecting exactly one answer.
        client.shouldOverrideUrlLoading(view, "https://app.example/auth/callback?code=abc&state=tok");
        assertEquals(Map.of("accessToken", "abc"), answer());
        assertTrue(web.isFinishing());

        page.callModule("youbei", "taoKeLogin", "{}", callback);
        WebViewActivity failing = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // A load error ends the flow with an empty access token and closes the page.
        shadowOf(webViewOf(failing)).getWebViewClient().onReceivedError(webViewOf(failing), -2, "no host", url);
        assertEquals(Map.of("accessToken", ""), answer());
        assertTrue(failing.isFinishing());

        page.callModule("youbei", "taoKeLogin", "{}", callback);
        WebViewActivity refused = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        client = shadowOf(webViewOf(refused)).getWebViewClient();
        // A callback carrying an error instead of a code is still taken over; sent twice, it must
        // still answer once, with an empty token.
        for (int i = 0; i < 2; i++) {
            assertTrue(client.shouldOverrideUrlLoading(webViewOf(refused),
                    "https://app.example/auth/callback?error=access_denied&state=tok"));
        }
        assertEquals(Map.of("accessToken", ""), answer());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void openByUrlPassesTheOptions() throws Exception {
        AlibcTrade.setNextResult(result(AlibcResultType.TYPECART));
        page.callModule("youbei", "openByUrl", "{\"url\":\"https://s.click/x\",\"backUrl\":\"app://back\","
                + "\"openType\":\"native\",\"schemeType\":\"tmall_scheme\",\"nativeFailMode\":\"download\","
                + "\"taokeParams\":{\"pid\":\"mm_1\",\"unionId\":\"u1\",\"subPid\":\"s1\"}}", callback);
        // A cart result answers code 0 as a string and data holding only type 1, with no order
        // lists.
        Map<String, Object> answer = answer();
        assertEquals("0", answer.get("code"));
        assertEquals(Map.of("type", 1), answer.get("data"));
        assertEquals("https://s.click/x", AlibcTrade.lastUrl);
        // A plain URL open uses an empty biz code.
        assertEquals("", AlibcTrade.lastBizCode);
        AlibcShowParams show = AlibcTrade.lastShowParams;
        // The option strings are mapped onto the SDK's values: native becomes OpenType.Native,
        // tmall_scheme the client type tmall, and download the jump-to-download fail mode.
        assertEquals(Arrays.asList("app://back", OpenType.Native, "tmall", AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD),
                Arrays.asList(show.getBackUrl(), show.getOpenType(), show.getClientType(), show.getNativeOpenFailedMode()));
        assertEquals(Arrays.asList("mm_1", "u1", "s1"), Arrays.asList(AlibcTrade.lastTaokeParams.pid,
                AlibcTrade.lastTaokeParams.unionId, AlibcTrade.lastTaokeParams.subPid));
    }

    @Test
    public void openByUrlResultsAndFailModeRule() throws Exception {
        AlibcTrade.setNextResult(result(AlibcResultType.TYPEPAY));
        page.callModule("youbei", "openByUrl", "{\"url\":\"u\",\"isNeedCustomNativeFailMode\":\"false\","
                + "\"nativeFailMode\":\"download\"}", callback);
        assertEquals(Map.of("type", 0, "paySuccessOrders", List.of("o1"), "payFailedOrders", List.of("o2")), data());
        // With isNeedCustomNativeFailMode set to false the fail mode is NONE even though
        // nativeFailMode says download; a missing openType falls back to Auto and a missing
        // taokeParams to an empty pid.
        assertEquals(AlibcFailModeType.AlibcNativeFailModeNONE, AlibcTrade.lastShowParams.getNativeOpenFailedMode());
        assertEquals(OpenType.Auto, AlibcTrade.lastShowParams.getOpenType());
        assertEquals("", AlibcTrade.lastTaokeParams.pid);

        AlibcTrade.setNextFailure(-7, "closed");
        page.callModule("youbei", "openByUrl", "{\"url\":\"u\"}", callback);
        Map<String, Object> failure = answer();
        assertEquals("-7", failure.get("code"));
        assertEquals("closed", failure.get("message"));
        // A failed open answers the code as a string and the message, with no status key.
        assertFalse(failure.containsKey("status"));
    }

    @Test
    public void openShopCartAndDetailUseTheirBizCodes() throws Exception {
        // Option tail appended to each call's opening JSON; it also closes the object.
        String options = ",\"openType\":\"h5\",\"isNeedCustomNativeFailMode\":\"false\",\"nativeFailMode\":\"browser\","
                + "\"taokeParams\":{\"pid\":\"mm_2\"}}";
        AlibcTrade.setNextResult(result(AlibcResultType.TYPEPAY));
        page.callModule("youbei", "openShop", "{\"shopId\":\"77\"" + options, callback);
        assertEquals("shop", AlibcTrade.lastBizCode);
        // shopId reaches the shop page unchanged; the detail call below likewise passes itemID as
        // the page's itemId.
        assertEquals("77", ((AlibcShopPage) AlibcTrade.lastPage).shopId);
        assertEquals(Map.of("type", 0, "paySuccessOrders", List.of("o1"), "payFailedOrders", List.of("o2")), data());
        assertEquals(OpenType.H5, AlibcTrade.lastShowParams.getOpenType());
        assertEquals(AlibcFailModeType.AlibcNativeFailModeNONE, AlibcTrade.lastShowParams.getNativeOpenFailedMode());
        assertEquals("mm_2", AlibcTrade.lastTaokeParams.pid);

        AlibcTrade.setNextResult(result(AlibcResultType.TYPECART));
        page.callModule("youbei", "openCart", "{\"backUrl\":\"app://b\"}", callback);
        assertEquals("cart", AlibcTrade.lastBizCode);
        assertTrue(AlibcTrade.lastPage instanceof AlibcMyCartsPage);
        assertEquals("app://b", AlibcTrade.lastShowParams.getBackUrl());
        assertEquals(Map.of("type", 1), data());

        AlibcTrade.setNextFailure(-3, "no item");
        page.callModule("youbei", "openItemDetail", "{\"itemID\":\"55\"" + options, callback);
        assertEquals("detail", AlibcTrade.lastBizCode);
        assertEquals("55", ((AlibcDetailPage) AlibcTrade.lastPage).itemId);
        // A failed detail open answers the failure code, as openByUrl does.
        assertEquals("-3", answer().get("code"));
    }
}
