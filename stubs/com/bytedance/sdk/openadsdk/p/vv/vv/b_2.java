// Stand-in for the Toutiao ad SDK's feed ad over a bridge: not the real SDK, only the members this project calls.
package com.bytedance.sdk.openadsdk.p.vv.vv;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFeedAd;

public class b_2 implements TTFeedAd {
    private final Bridge bridge;

    public b_2(Bridge bridge) {
        this.bridge = bridge;
    }
}
