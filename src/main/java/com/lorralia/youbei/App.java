package com.lorralia.youbei;

import android.app.Application;

import app.jaltero.framework.ui.component.BubbleView.BubbleView;
import app.jaltero.framework.ui.eeui_2;

import com.taobao.weex.WXSDKEngine;

/**
 * The app's start: Android creates it from the manifest before any page.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        eeui_2.init(this);
        WXSDKEngine.registerComponent("bubble-view", BubbleView.class);
    }
}
