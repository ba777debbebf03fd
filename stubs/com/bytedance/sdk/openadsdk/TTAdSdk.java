// Stand-in for the Toutiao ad SDK's TTAdSdk: not the real SDK, only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Remembers the app id it was started with. Loads made before start are refused.
 */
public final class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    private static String appId;

    private TTAdSdk() {
    }

    public static void start(Context context, String appId) {
        TTAdSdk.appId = appId;
    }

    /** The app id of the last start, or null before any. */
    public static String getAppId() {
        return appId;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
