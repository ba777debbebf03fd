/*
 * Forwards the single feed reward countdown event, id 163101, from the Bridge interface to a
 * TTFeedAd.VideoRewardListener.
 */
package com.bytedance.sdk.openadsdk.wv.vv.vv.m;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import defaults.DefaultValues;

public class m_2 implements Bridge {
    private final TTFeedAd.VideoRewardListener m;
    private ValueSet vv;

    public m_2(TTFeedAd.VideoRewardListener videoRewardListener) {
        this.m = videoRewardListener;
        this.vv = DefaultValues.EMPTY;
    }

    @Override
    public <T> T call(int id, ValueSet valueSet, Class<T> cls) {
        if (this.m == null) {
            return null;
        }
        // The countdown value comes from slot 0 as an int. Every other id is dropped, and null is
        // returned whatever cls asks for.
        if (id == 163101) {
            this.m.onFeedRewardCountDown(valueSet.intValue(0));
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return this.vv;
    }
}
