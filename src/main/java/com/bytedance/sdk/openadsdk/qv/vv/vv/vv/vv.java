/*
 * Adapts a TTDrawFeedAd.DrawVideoListener to the Bridge interface, so a caller that holds only a
 * Bridge can fire its two click callbacks by numeric id. values() returns the fixed empty ValueSet
 * set in the constructor.
 */
package com.bytedance.sdk.openadsdk.qv.vv.vv.vv;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import defaults.DefaultValues;

public class vv implements Bridge {
    private final TTDrawFeedAd.DrawVideoListener m;
    private ValueSet vv;

    public vv(TTDrawFeedAd.DrawVideoListener listener) {
        this.m = listener;
        this.vv = DefaultValues.EMPTY;
    }

    // Dispatches a bridge call id to the matching listener callback.
    @Override
    public <T> T call(int id, ValueSet valueSet, Class<T> cls) {
        // A null listener turns every call into a no-op that returns null.
        if (this.m == null) {
            return null;
        }
        switch (id) {
            case 171101:
                this.m.onClick();
                return null;
            case 171102:
                this.m.onClickRetry();
                return null;
            // Unknown ids are ignored, and call never returns a value here.
            default:
                return null;
        }
    }

    @Override
    public ValueSet values() {
        return this.vv;
    }
}
