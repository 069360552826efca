/*
 * Sets the framework up when Android creates the application. It stores the Application for eeui_2
 * and registers the "youbei" module and the "bubble-view" and "banner-ad" components under the
 * names pages use. It then sets the ad server base URL and starts AdSdk with the app id resource.
 */
package com.lorralia.youbei;

import android.app.Application;

import ad.config.ServerConfig;
import app.jaltero.framework.R;
import app.jaltero.framework.ui.component.BannerAd.BannerAd;
import app.jaltero.framework.ui.component.BubbleView.BubbleView;
import app.jaltero.framework.ui.eeui_2;

import com.lorralia.youbei.module.YoubeiModule;
import com.mob.adsdk.AdConfig;
import com.mob.adsdk.AdSdk;
import com.taobao.weex.WXSDKEngine;

/**
 * The app's start: Android creates it from the manifest before any page.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        eeui_2.init(this);
        // These registrations come before any page is created, since pages look the module and
        // components up by these names.
        WXSDKEngine.registerModule("youbei", YoubeiModule.class);
        WXSDKEngine.registerComponent("bubble-view", BubbleView.class);
        WXSDKEngine.registerComponent("banner-ad", BannerAd.class);

        // The system property overrides the ad_server_url resource, which lets a run point the app
        // at another server.
        ServerConfig.getInstance().setBaseUrl(System.getProperty("youbei.ad.server", getString(R.string.ad_server_url)));
        // The config carries only the app id; its other settings stay at their defaults.
        AdSdk.getInstance().init(this, new AdConfig(getString(R.string.ad_app_id)), null);
    }
}
