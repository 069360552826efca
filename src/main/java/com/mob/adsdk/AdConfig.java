/*
 * A settings holder for AdSdk. appId is fixed when the config is built. The other settings start
 * as false or null and are changed through setters that return this, so calls can be chained, e.g.
 * new AdConfig(id).setDebug(true).setTest(true).
 */
package com.mob.adsdk;

/**
 * The SDK's own settings, built by the app's start and handed to AdSdk.init.
 */
public class AdConfig {
    /**
     * Final and set only by the constructor, so a config's app id cannot change.
     */
    private final String appId;
    private boolean debug;
    private boolean test;
    private boolean multiProcess;
    private boolean webViewSetDataDirectorySuffix;
    /**
     * Null unless setUserId is called.
     */
    private String userId;

    public AdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Each setter returns the same instance for chaining.
     */
    public AdConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isTest() {
        return test;
    }

    public AdConfig setTest(boolean test) {
        this.test = test;
        return this;
    }

    public boolean isMultiProcess() {
        return multiProcess;
    }

    public AdConfig setMultiProcess(boolean multiProcess) {
        this.multiProcess = multiProcess;
        return this;
    }

    public boolean isWebViewSetDataDirectorySuffix() {
        return webViewSetDataDirectorySuffix;
    }

    public AdConfig setWebViewSetDataDirectorySuffix(boolean webViewSetDataDirectorySuffix) {
        this.webViewSetDataDirectorySuffix = webViewSetDataDirectorySuffix;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public AdConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
