/*
 * Exposes native calls to Weex pages: identity verification through RPSDK, a storage-permission
 * request, a global event broadcast, trade-SDK login and logout, a web OAuth login, and opening
 * trade pages by URL, shop, cart or item. Each @JSMethod reads its options from a fastjson object
 * and answers through the JSCallback it was given, usually from an SDK callback that fires later
 * rather than before the method returns. openShop, openCart and openItemDetail each build a page
 * object and hand it to openByBizCode, which parses options the same way openByUrl does. Several
 * calls cast the instance context to Activity, so they expect the page to be hosted in one.
 */
package com.lorralia.youbei.module;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;

import app.jaltero.framework.extend.module.eeuiCommon;
import app.jaltero.framework.ui.eeui_2;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.lorralia.youbei.web.BaichuanResponse;
import com.lorralia.youbei.web.BaichuanUtil;
import com.lorralia.youbei.web.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class YoubeiModule extends WXModule {
    /**
     * Created lazily by myApp on first use and not assigned anywhere else in this class.
     */
    private eeui_2 eeuiApp;

    private eeui_2 myApp() {
        if (eeuiApp == null) {
            eeuiApp = new eeui_2();
        }
        return eeuiApp;
    }

    /**
     * Request code for the storage request; the grant result is delivered to the activity's
     * permission callback under this number, not to this module.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are asked for together whenever the write permission is found missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    
    /**
     * 进行实名认证初始化
     */
    @JSMethod
    public void faceRenzheng(JSONObject arguments,final JSCallback callback){
        String token = arguments.getString("verifyToken");
        // A missing or empty verifyToken ends the call at once with status 500 and a message
        // entry, without starting the SDK.
        if(token == null || token.isEmpty()){
            Map<String,Object> jsonMap = new HashMap<String,Object>();
            jsonMap.put("status","500");
            jsonMap.put("message","没有传入正确的Token");
            callback.invoke(jsonMap);
            return;
        }

        // The SDK runs verification with the page context and reports through onAuditResult, where
        // the whole reply map is built and sent.
        RPSDK.start(token, mWXSDKInstance.getContext(), new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String message) {
                Log.e("FaceVerify", "初始化认证:" + message);
                Map<String,Object> jsonMap = new HashMap<String,Object>();
                // Maps the audit outcome to a status string (pass 200, fail 500, not finished 400)
                // with the SDK message under code; any other value sends an empty map.
                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                    // 认证通过
                    jsonMap.put("status", "200");
                    jsonMap.put("code",message);
                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                    // 认证不通过
                    jsonMap.put("status", "500");
                    jsonMap.put("code",message);
                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                    // 未认证（未完成或未提交认证）
                    jsonMap.put("status", "400");
                    jsonMap.put("code",message);
                }
                callback.invoke(jsonMap);
            }
        });
    }


    /**
     * 申请存储权限
     */
    @JSMethod
    public void requestPermissions(JSONObject arguments) {
        try {
            // Only the write permission is checked; when it is granted nothing is requested, and
            // since this method has no callback JS never learns the outcome.
            int permission = ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions((Activity) this.mWXSDKInstance.getContext(), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception ee) {
            // A context that is not an Activity makes the cast throw ClassCastException, which
            // lands here and is only printed.
            ee.printStackTrace();
        }
    }


    @JSMethod
    public void sendMsg(JSONObject arguments){
        Map<String,Object> map = new HashMap<String,Object>();
        // fastjson getIntValue yields 0 when code is absent, so the event always carries an
        // integer code.
        map.put("code",arguments.getIntValue("code"));
        map.put("message",arguments.getString("message"));

        // Delivered to listeners of the msgbus global event in this Weex instance; nothing is
        // returned to the caller.
        mWXSDKInstance.fireGlobalEventCallback("msgbus", map);
    }


    /**
     * @Title: loginBaiChuan
     */
    @JSMethod
    public void loginBaiChuan(final JSCallback callback) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // An existing session skips the login UI and answers immediately with the cached session
        // fields.
        if (alibcLogin.isLogin()) {
            Session session = AlibcLogin.getInstance().getSession();

            Map<String, Object> taoKeResponse= new HashMap<>();
            // Only this cached path puts status success inside the data map; the onSuccess path
            // below sends the same session fields without it.
            taoKeResponse.put("status", "success");
            taoKeResponse.put("nick", session.nick);
            taoKeResponse.put("avatarUrl", session.avatarUrl);
            taoKeResponse.put("openId", session.openId);
            taoKeResponse.put("openSid", session.openSid);
            taoKeResponse.put("topAccessToken", session.topAccessToken);
            taoKeResponse.put("topAuthCode", session.topAuthCode);

            callback.invoke(BaichuanResponse.success(taoKeResponse).toMap());
            return;
        }

        AlibcLoginCallback optionCallBack = new AlibcLoginCallback() {

            @Override
            public void onFailure(int code, String msg) {
                // Integer plus String concatenates, so code 10003 with msg fail logs as 10003fail.
                Log.e("--**",""+(code+msg));
                // The numeric code becomes the response code as a string with no data, and a
                // top-level status of error is then added to its map.
                BaichuanResponse response = new BaichuanResponse(Integer.toString(code),  msg, null);
                Map<String, Object> errorResponse = response.toMap();
                errorResponse.put("status", "error");
                callback.invoke(errorResponse);
            }

            @Override
            public void onSuccess(int i, String s, String s1) {
                Map<String, Object> taoKeResponse= new HashMap<>();
                // Reads the session from the singleton after login rather than using the
                // callback's own arguments.
                Session session = AlibcLogin.getInstance().getSession();
                taoKeResponse.put("nick", session.nick);
                taoKeResponse.put("avatarUrl", session.avatarUrl);
                taoKeResponse.put("openId", session.openId);
                taoKeResponse.put("openSid", session.openSid);
                taoKeResponse.put("topAccessToken", session.topAccessToken);
                taoKeResponse.put("topAuthCode", session.topAuthCode);
                callback.invoke(BaichuanResponse.success(taoKeResponse).toMap());
            }
        };
        // On this path the JS callback is answered only from inside optionCallBack, after the SDK
        // login UI finishes.
        alibcLogin.showLogin(optionCallBack);
    }


    /**
     * @Title: logoutBaiChuan
     * @Description: 退出淘客登录授权
     */
    @JSMethod
    public void logoutBaiChuan() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }


    @JSMethod
    public void taoKeLogin(JSONObject param, final JSCallback result) {
        JSONObject arguments = param.getJSONObject("arguments");

        final HashMap<String, String> map = new HashMap<>();
        // The state parameter carries the cached user_token, or an empty string when none is
        // cached.
        final String url = "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=https://app.example/auth/callback&state="+ eeuiCommon.getCachesString(eeui_2.getApplication(),"user_token","") +"&view=wap";


        // The callback is set statically on WebViewActivity before the activity starts, so it is
        // in place when the web flow reports; success passes the received value as accessToken,
        // failure an empty string.
        WebViewActivity.setCallBack(new WebViewActivity.CallBack() {

            @Override
            public void success(String value) {
                Map<String, Object> params = new HashMap<>();
                params.put("accessToken", value);
                result.invoke(params);
            }

            @Override
            public void failed(String value) {
                Map<String, Object> params = new HashMap<>();
                params.put("accessToken", "");
                result.invoke(params);
            }
        });

        // The Activity cast means a non-Activity context throws here, before the intent is sent.
        Intent intent = new Intent((Activity) mWXSDKInstance.getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        // map is always empty; it travels as the arguments extra.
        intent.putExtra("arguments", map);
        mWXSDKInstance.getContext().startActivity(intent);
    }





    /**
     * 百川打开页面
     */
    @JSMethod
    public void openByUrl(JSONObject arguments, final JSCallback callback) {

        // 页面打开方式，默认，H5，Native
        AlibcShowParams showParams = new AlibcShowParams();
        // Default tracking parameters of three empty strings, replaced only when the caller
        // supplies taokeParams.
        AlibcTaokeParams taoKeParams = new AlibcTaokeParams("", "", "");
        showParams.setBackUrl(arguments.getString("backUrl"));

        if(arguments.getString("openType") != null){
            System.out.println("openType" +arguments.getString("openType"));
            // The value is already known non-null here; the empty-string prefix only makes it a
            // String for the BaichuanUtil lookup.
            showParams.setOpenType(BaichuanUtil.getOpenType(""+arguments.getString("openType")));
        }

        if(arguments.getString("schemeType") != null){
            System.out.println("clientType " +arguments.getString("schemeType"));
            showParams.setClientType(BaichuanUtil.getClientType(""+arguments.getString("schemeType")));
        }

        // Presence is tested with getString, then the value is read as an object and converted by
        // BaichuanUtil.
        if(arguments.getString("taokeParams") != null){
            taoKeParams = BaichuanUtil.getTaokeParams(arguments.getJSONObject("taokeParams"));
        }

        // The literal string false forces the NONE fail mode and ignores nativeFailMode; any other
        // value or absence lets nativeFailMode choose, and with neither the SDK default stays.
        if("false".equals(arguments.getString("isNeedCustomNativeFailMode"))){
            showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
        } else {
            if(arguments.getString("nativeFailMode") != null){
                showParams.setNativeOpenFailedMode(BaichuanUtil.getFailModeType(""+arguments.getString("nativeFailMode")));
            }
        }

        // Passed empty, so no extra tracking fields are sent.
        Map<String, String> trackParams = new HashMap<>();

        String url = arguments.getString("url");
        // Opens the URL with an empty first argument, null for the web view and fresh default
        // clients; the JS callback is answered only from the trade callback below.
        AlibcTrade.openByUrl((Activity) mWXSDKInstance.getContext(), "", url,
                null, new WebViewClient(), new WebChromeClient(),
                showParams, taoKeParams,
                trackParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        Map<String, Object> params = new HashMap<>();
                        // Cart results report type 1 and payment results type 0 with failed and
                        // successful order lists; any other result type sends an empty params map
                        // wrapped as success.
                        if (AlibcResultType.TYPECART == tradeResult.resultType) {
                            params.put("type", 1);
                        } else if (AlibcResultType.TYPEPAY == tradeResult.resultType) {
                            params.put("type", 0);
                            params.put("payFailedOrders", tradeResult.payResult.payFailedOrders);
                            params.put("paySuccessOrders", tradeResult.payResult.paySuccessOrders);
                        }
                        callback.invoke(BaichuanResponse.success(params).toMap());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failures carry the SDK code as a string and its message, with no data.
                        BaichuanResponse response = new BaichuanResponse(Integer.toString(code), msg, null);
                        callback.invoke(response.toMap());
                    }
                });
    }


    /**
     * 百川打开店铺
     */
    @JSMethod
    public void openShop(JSONObject arguments, JSCallback callback) {
        // A missing shopId gives null, which goes straight into the page object.
        String shopId = arguments.getString("shopId");
        AlibcShopPage shopPage = new AlibcShopPage(shopId);
        // The code string passes through unchanged as the business code for
        // AlibcTrade.openByBizCode.
        openByBizCode(shopPage, "shop", arguments, callback);
    }

    /**
     * 打开购物车
     *
     */
    @JSMethod
    public void openCart(JSONObject arguments, JSCallback callback) {
        AlibcMyCartsPage cartPage = new AlibcMyCartsPage();
        // The cart page takes no id; only the display options in arguments apply.
        openByBizCode(cartPage, "cart", arguments, callback);
    }

    /**
     * 百川打开商品详情
     */
    @JSMethod
    public void openItemDetail(JSONObject arguments, JSCallback callback) {
        // The key is itemID with capital ID; a differently cased key reads as null.
        String itemId = arguments.getString("itemID");
        AlibcDetailPage detailPage = new AlibcDetailPage(itemId);
        openByBizCode(detailPage, "detail", arguments ,callback);
    }


    /**
     * Builds show, tracking and fail-mode options from arguments as openByUrl does, then opens
     * alibcBasePage under code; result is answered only from the trade callback.
     */
    private void openByBizCode(final AlibcBasePage alibcBasePage,String code, JSONObject arguments, final JSCallback result) {

        // 页面打开方式，默认，H5，Native
        AlibcShowParams showParams = new AlibcShowParams();
        AlibcTaokeParams taoKeParams = new AlibcTaokeParams("", "", "");
        showParams.setBackUrl(arguments.getString("backUrl"));

        if (arguments.getString("openType") != null) {
            showParams.setOpenType(BaichuanUtil.getOpenType("" + arguments.getString("openType")));
        }

        if (arguments.getString("schemeType") != null) {
            showParams.setClientType(BaichuanUtil.getClientType("" + arguments.getString("schemeType")));
        }

        // Here presence is checked by reading the value as an object, not with getString as in
        // openByUrl.
        if (arguments.getJSONObject("taokeParams") != null) {
            taoKeParams = BaichuanUtil.getTaokeParams(arguments.getJSONObject("taokeParams"));
        }

        // Same rule as openByUrl: the string false forces the NONE fail mode, otherwise
        // nativeFailMode applies when given.
        if ("false".equals(arguments.getString("isNeedCustomNativeFailMode"))) {
            showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
        } else {
            if (arguments.getString("nativeFailMode") != null) {
                showParams.setNativeOpenFailedMode(BaichuanUtil.getFailModeType("" + arguments.getString("nativeFailMode")));
            }
        }

        Map<String, String> trackParams = new HashMap<>();

        AlibcTrade.openByBizCode((Activity) mWXSDKInstance.getContext(),
                alibcBasePage,
                null,
                new WebViewClient(),
                new WebChromeClient(),
                code,
                showParams,
                taoKeParams,
                trackParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        Map<String, Object> params = new HashMap<>();
                        // Same mapping as openByUrl: cart gives type 1, payment gives type 0 with
                        // the order lists.
                        if (AlibcResultType.TYPECART == tradeResult.resultType) {
                             params.put("type", 1);
                        } else if (AlibcResultType.TYPEPAY == tradeResult.resultType) {
                            params.put("type", 0);
                            params.put("payFailedOrders", tradeResult.payResult.payFailedOrders);
                            params.put("paySuccessOrders", tradeResult.payResult.paySuccessOrders);
                        }
                        result.invoke(BaichuanResponse.success(params).toMap());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        BaichuanResponse response = new BaichuanResponse(Integer.toString(code), msg, null);
                        result.invoke(response.toMap());
                    }
                });
    }

}
