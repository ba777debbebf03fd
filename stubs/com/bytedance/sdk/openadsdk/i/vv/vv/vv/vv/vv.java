// Stand-in for the Toutiao ad SDK's play-again callback over a bridge: not the real SDK, only the members this project calls.
package com.bytedance.sdk.openadsdk.i.vv.vv.vv.vv;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class vv implements TTRewardVideoAd.RewardAdPlayAgainController.Callback {
    private final Bridge bridge;

    public vv(Bridge bridge) {
        this.bridge = bridge;
    }
}
