package com.lorralia.youbei;

import android.app.Application;

/**
 * The app's start: Android creates it from the manifest before any page.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
