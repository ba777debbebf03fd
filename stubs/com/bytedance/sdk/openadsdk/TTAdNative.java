// Stand-in for the Toutiao ad SDK's TTAdNative: not the real SDK, only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Answers each load at once: onError before TTAdSdk.start (code 1) or for an empty code id
 * (code 2), else the ad. The splash timeout is never reached.
 */
public final class TTAdNative {
    private static final String[] FAULTS = {null, "sdk not started", "empty code id"};

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private static int fault(AdSlot slot) {
        return TTAdSdk.getAppId() == null ? 1 : TextUtils.isEmpty(slot.getCodeId()) ? 2 : 0;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        final int fault = fault(slot);
        if (fault != 0)
            listener.onError(fault, FAULTS[fault]);
        else
            listener.onSplashAdLoad(new TTSplashAd(context));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        final int fault = fault(slot);
        if (fault != 0) {
            listener.onError(fault, FAULTS[fault]);
            return;
        }
        final TTRewardVideoAd ad = new TTRewardVideoAd(slot);
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }
}
