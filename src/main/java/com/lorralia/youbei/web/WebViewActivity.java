package com.lorralia.youbei.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the OAuth page in the "url" extra. When the page reaches the redirect URI, the "code" it
 * carries goes to the registered CallBack once; a redirect without a code (the user refused) or a
 * page that fails to load reports failed. Either way the Activity then finishes.
 */
public class WebViewActivity extends Activity {
    /** The redirect URI that taoKeLogin's authorize URL names. */
    private static final String REDIRECT_URI = "https://app.example/auth/callback";

    public interface CallBack {
        void success(String value);

        void failed(String value);
    }

    private static CallBack callBack;
    private boolean reported;

    public static void setCallBack(CallBack callBack) {
        WebViewActivity.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }
                String code = Uri.parse(url).getQueryParameter("code");
                report(code != null, code);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                report(false, description);
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void report(boolean success, String value) {
        if (reported) {
            return;
        }
        reported = true;
        if (success) {
            callBack.success(value);
        } else {
            callBack.failed(value);
        }
        finish();
    }
}
