/*
 * Wraps a TTRewardVideoAd.RewardAdPlayAgainController as a Bridge, so the play-again condition
 * query can be driven by id 122101.
 */
package com.bytedance.sdk.openadsdk.r.vv.vv.vv;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import defaults.DefaultValues;

public class m_2 implements Bridge {
    private final TTRewardVideoAd.RewardAdPlayAgainController m;
    private ValueSet vv;

    public m_2(TTRewardVideoAd.RewardAdPlayAgainController controller) {
        this.m = controller;
        this.vv = DefaultValues.EMPTY;
    }

    @Override
    public <T> T call(int id, ValueSet valueSet, Class<T> cls) {
        if (this.m == null) {
            return null;
        }
        // Only id 122101 is handled. Slot 0 of valueSet is read as an int, and slot 1 as a Bridge
        // that is wrapped before being passed on. Other ids and a null controller return null with
        // no effect.
        if (id == 122101) {
            this.m.getPlayAgainCondition(valueSet.intValue(0), new com.bytedance.sdk.openadsdk.i.vv.vv.vv.vv.vv(valueSet.objectValue(1, Bridge.class)));
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return this.vv;
    }
}
