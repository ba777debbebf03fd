// Stand-in for the Tencent ad SDK (GDT): not the real SDK, only the members this project calls.
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Remembers the app id from initWithoutStart; start() succeeds only after an init with a
 * non-blank app id.
 */
public final class GDTAdSdk {

    private static String appId;
    private static boolean started;

    private GDTAdSdk() {
    }

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.appId = appId;
        GDTAdSdk.started = false;
    }

    public static void start(OnStartListener listener) {
        if (appId == null) {
            listener.onStartFailed(new IllegalStateException("start before initWithoutStart"));
            return;
        }
        if (appId.trim().isEmpty()) {
            listener.onStartFailed(new IllegalArgumentException("blank app id"));
            return;
        }
        started = true;
        listener.onStartSuccess();
    }

    /**
     * Used by the stand-in's own ads to refuse loading before start.
     */
    public static boolean isStarted() {
        return started;
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
