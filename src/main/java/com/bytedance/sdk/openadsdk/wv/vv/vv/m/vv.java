/*
 * Adapts a TTFeedAd.VideoAdListener to the Bridge interface. Ids 161101 to 161107 become video
 * load, error, pause, start, resume, progress and completion callbacks. Most of these read a
 * Bridge from slot 0 and wrap it in b_2 before handing it on, so the listener gets that wrapper
 * rather than the raw Bridge. The error and progress events take plain numbers instead.
 */
package com.bytedance.sdk.openadsdk.wv.vv.vv.m;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.p.vv.vv.b_2;

import defaults.DefaultValues;

public class vv implements Bridge {
    private final TTFeedAd.VideoAdListener m;
    private ValueSet vv;

    public vv(TTFeedAd.VideoAdListener videoAdListener) {
        this.m = videoAdListener;
        this.vv = DefaultValues.EMPTY;
    }

    @Override
    public <T> T call(int id, ValueSet valueSet, Class<T> cls) {
        if (this.m == null) {
            return null;
        }
        switch (id) {
            case 161101:
                this.m.onVideoLoad(new b_2(valueSet.objectValue(0, Bridge.class)));
                return null;
            case 161102:
                // onVideoError receives two ints, from slots 0 and 1.
                this.m.onVideoError(valueSet.intValue(0), valueSet.intValue(1));
                return null;
            case 161103:
                this.m.onVideoAdPaused(new b_2(valueSet.objectValue(0, Bridge.class)));
                return null;
            case 161104:
                this.m.onVideoAdStartPlay(new b_2(valueSet.objectValue(0, Bridge.class)));
                return null;
            case 161105:
                this.m.onVideoAdContinuePlay(new b_2(valueSet.objectValue(0, Bridge.class)));
                return null;
            case 161106:
                // Progress arrives as two longs in slots 0 and 1, passed in that order to
                // onProgressUpdate.
                this.m.onProgressUpdate(valueSet.longValue(0), valueSet.longValue(1));
                return null;
            case 161107:
                this.m.onVideoAdComplete(new b_2(valueSet.objectValue(0, Bridge.class)));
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
