// Stand-in for the Sigmob ad SDK: the app's credentials given at start.
package com.sigmob.windad;

public class WindAdOptions {
    final String appId;
    final String appKey;

    public WindAdOptions(String appId, String appKey, boolean debug) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
