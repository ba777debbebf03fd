/*
 * Routes reward-video events onto a TTRewardVideoAd.RewardAdInteractionListener. The events arrive
 * as numeric ids with positional arguments in a ValueSet. Ids 121101 to 121108 each map to one
 * callback, and the slots are read by index in the order the listener method takes them. values()
 * always returns the empty set assigned in the constructor.
 */
package com.bytedance.sdk.openadsdk.r.vv.vv.vv;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import defaults.DefaultValues;

public class vv implements Bridge {
    private final TTRewardVideoAd.RewardAdInteractionListener m;
    private ValueSet vv;

    public vv(TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        this.m = rewardAdInteractionListener;
        this.vv = DefaultValues.EMPTY;
    }

    @Override
    public <T> T call(int id, ValueSet valueSet, Class<T> cls) {
        if (this.m == null) {
            return null;
        }
        switch (id) {
            case 121101:
                this.m.onAdShow();
                return null;
            case 121102:
                this.m.onAdVideoBarClick();
                return null;
            case 121103:
                this.m.onAdClose();
                return null;
            case 121104:
                this.m.onVideoComplete();
                return null;
            case 121105:
                this.m.onVideoError();
                return null;
            case 121106:
                // For 121106 the five slots are read as boolean, int, String, int, String,
                // matching onRewardVerify's parameter order. A sender using a different slot order
                // would deliver mismatched arguments.
                this.m.onRewardVerify(valueSet.booleanValue(0), valueSet.intValue(1), valueSet.objectValue(2, String.class), valueSet.intValue(3), valueSet.objectValue(4, String.class));
                return null;
            case 121107:
                // For 121107, a boolean, an int and a Bundle are read from slots 0 to 2.
                this.m.onRewardArrived(valueSet.booleanValue(0), valueSet.intValue(1), valueSet.objectValue(2, Bundle.class));
                return null;
            case 121108:
                this.m.onSkippedVideo();
                return null;
            default:
                return null;
        }
    }

    @Override
    public ValueSet values() {
        return this.vv;
    }
}
