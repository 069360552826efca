// Stand-in for Alibaba Baichuan's trade pages: it keeps what it was last asked to open, and the
// page answers with the outcome a test set for the next page (none set: the page stays open).
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;
import java.util.function.Consumer;

public class AlibcTrade {
    public static AlibcBasePage lastPage;
    public static String lastUrl;
    public static String lastBizCode;
    public static AlibcShowParams lastShowParams;
    public static AlibcTaokeParams lastTaokeParams;
    private static Consumer<AlibcTradeCallback> next;

    /** The next page ends with this result (a cart or a payment). */
    public static void setNextResult(AlibcTradeResult result) {
        next = callback -> callback.onTradeSuccess(result);
    }

    /** The next page fails with this code and message. */
    public static void setNextFailure(int code, String message) {
        next = callback -> callback.onFailure(code, message);
    }

    public static void openByUrl(Activity activity, String bizCode, String url, WebView webView,
            WebViewClient webViewClient, WebChromeClient webChromeClient, AlibcShowParams showParams,
            AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        open(null, url, bizCode, showParams, taokeParams, callback);
    }

    public static void openByBizCode(Activity activity, AlibcBasePage page, WebView webView,
            WebViewClient webViewClient, WebChromeClient webChromeClient, String bizCode,
            AlibcShowParams showParams, AlibcTaokeParams taokeParams, Map<String, String> trackParams,
            AlibcTradeCallback callback) {
        open(page, null, bizCode, showParams, taokeParams, callback);
    }

    private static void open(AlibcBasePage page, String url, String bizCode, AlibcShowParams showParams,
            AlibcTaokeParams taokeParams, AlibcTradeCallback callback) {
        lastPage = page;
        lastUrl = url;
        lastBizCode = bizCode;
        lastShowParams = showParams;
        lastTaokeParams = taokeParams;
        Consumer<AlibcTradeCallback> outcome = next;
        next = null;
        if (outcome != null) {
            outcome.accept(callback);
        }
    }
}
