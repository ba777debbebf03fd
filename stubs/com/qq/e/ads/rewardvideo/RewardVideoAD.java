// Stand-in for the Tencent ad SDK (GDT): not the real SDK, only the members this project calls.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers at once, on the caller's thread: loadAD() reports onError before the SDK has started or
 * for an empty posId, else onADLoad then onVideoCached. showAD() plays the whole video at once.
 */
public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (!GDTAdSdk.isStarted()) {
            listener.onError(new AdError(1, "sdk not started"));
            return;
        }
        if (posId == null || posId.isEmpty()) {
            listener.onError(new AdError(2, "empty posId"));
            return;
        }
        listener.onADLoad();
        listener.onVideoCached();
    }

    public void showAD(Activity activity) {
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        Map<String, Object> reward = new HashMap<>();
        reward.put("pos_id", posId);
        listener.onReward(reward);
        listener.onADClose();
    }
}
