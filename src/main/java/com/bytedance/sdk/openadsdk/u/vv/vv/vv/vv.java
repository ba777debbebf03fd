/*
 * Lets a TTAdDislike.DislikeInteractionCallback be driven through the Bridge interface. Ids
 * 244101, 244102 and 244103 call onShow, onSelected and onCancel. Any other id, or a null
 * callback, does nothing and yields null.
 */
package com.bytedance.sdk.openadsdk.u.vv.vv.vv;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdDislike;

import defaults.DefaultValues;

public class vv implements Bridge {
    private final TTAdDislike.DislikeInteractionCallback m;
    private ValueSet vv;

    public vv(TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback) {
        this.m = dislikeInteractionCallback;
        this.vv = DefaultValues.EMPTY;
    }

    @Override
    public <T> T call(int id, ValueSet valueSet, Class<T> cls) {
        if (this.m == null) {
            return null;
        }
        switch (id) {
            case 244101:
                this.m.onShow();
                return null;
            case 244102:
                // onSelected receives slot 0 as an int, slot 1 as a String and slot 2 as a
                // boolean, in that order.
                this.m.onSelected(valueSet.intValue(0), valueSet.objectValue(1, String.class), valueSet.booleanValue(2));
                return null;
            case 244103:
                this.m.onCancel();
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
