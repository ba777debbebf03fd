// Stand-in for the Toutiao ad SDK's TTRewardVideoAd: not the real SDK, only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Plays at once when shown: show, complete, reward verified with the slot's reward, close. The
 * events reach the app's listener through the project's bridge adapter, packed in its slot order.
 */
public final class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    /** Always 0: the stand-in only has plain videos. */
    public int getRewardVideoAdType() {
        return 0;
    }

    /** No bar is ever drawn. */
    public void setShowDownLoadBar(boolean show) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Kept nowhere: nothing is downloaded. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        final Bridge bridge = new com.bytedance.sdk.openadsdk.r.vv.vv.vv.vv(listener);
        bridge.call(121101, ValueSet.of(), Void.class);
        bridge.call(121104, ValueSet.of(), Void.class);
        bridge.call(121106, ValueSet.of(true, slot.getRewardAmount(), slot.getRewardName(), 0, ""), Void.class);
        bridge.call(121103, ValueSet.of(), Void.class);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public interface RewardAdPlayAgainController {
        void getPlayAgainCondition(int code, Callback callback);

        /** The project never calls into it, so it has no members here. */
        interface Callback {
        }
    }
}
