/*
 * start packs a WebConfig's url and title into intent extras and launches the activity; onCreate
 * reads them back, makes a JavaScript-enabled WebView the whole content and loads the url.
 */
package com.mob.adsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import core.config.WebConfig;

/**
 * Shows a web config's page in a WebView, titled with its title.
 */
public class WebActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    public static void start(Activity activity, WebConfig config) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(EXTRA_URL, config.getUrl());
        intent.putExtra(EXTRA_TITLE, config.getTitle());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // link to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The title is optional: FloatView starts this activity with a config that sets only the
        // url, and a null title leaves the default one.
        if (getIntent().getStringExtra(EXTRA_TITLE) != null) {
            setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
