/*
 * Checks that the SDK's bridge adapters turn numbered calls into calls on their listener
 * interfaces. rec builds a logging proxy for a listener, and c sends a range of ids with fixed
 * values to one adapter. A single log is then compared with the expected call sequence. Finally,
 * each adapter is built with a null listener and called, and must answer null without throwing.
 */
package com.bytedance.sdk.openadsdk;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final List<String> log = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T rec(Class<T> c) {
        return (T) Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (p, meth, a) -> {
            StringBuilder s = new StringBuilder(meth.getName());
            if (a != null) for (Object o : a)
                s.append(' ').append(o instanceof Number || o instanceof Boolean || o instanceof String ? o : o.getClass().getSimpleName());
            log.add(s.toString());
            return null;
        });
    }

    private static void c(Bridge b, int from, int to, Object... v) {
        // Sends each id from `from` to `to` inclusive with the same values, and expects null every
        // time.
        for (int id = from; id <= to; id++) assertNull(b.call(id, ValueSet.of(v), Object.class));
    }

    @Test // J19 each adapter routes its ids and slots to its listener; unknown ids and null listeners do nothing
    public void adapters() {
        // Built with a null listener; it is used below both as an argument value and in the
        // null-listener checks.
        Bridge x = new com.bytedance.sdk.openadsdk.r.vv.vv.vv.vv(null);
        Bridge r = new com.bytedance.sdk.openadsdk.r.vv.vv.vv.vv(rec(TTRewardVideoAd.RewardAdInteractionListener.class));
        c(r, 121100, 121105);
        c(r, 121106, 121106, true, 5, "coin", 7, "e");
        c(r, 121107, 121107, false, 2, new Bundle());
        c(r, 121108, 121109);
        c(new com.bytedance.sdk.openadsdk.r.vv.vv.vv.m_2(rec(TTRewardVideoAd.RewardAdPlayAgainController.class)), 122100, 122102, 3, x);
        c(new com.bytedance.sdk.openadsdk.qv.vv.vv.vv.vv(rec(TTDrawFeedAd.DrawVideoListener.class)), 171100, 171103);
        c(new com.bytedance.sdk.openadsdk.u.vv.vv.vv.vv(rec(TTAdDislike.DislikeInteractionCallback.class)), 244100, 244104, 4, "no", true);
        Bridge f = new com.bytedance.sdk.openadsdk.wv.vv.vv.m.vv(rec(TTFeedAd.VideoAdListener.class));
        c(f, 161100, 161101, x);
        c(f, 161102, 161102, 8, 9);
        c(f, 161103, 161105, x);
        c(f, 161106, 161106, 10L, 20L);
        c(f, 161107, 161108, x);
        c(new com.bytedance.sdk.openadsdk.wv.vv.vv.m.m_2(rec(TTFeedAd.VideoRewardListener.class)), 163100, 163102, 6);
        // 34 ids are sent in all but only 22 entries are expected, so some ids reach no listener
        // method. Where x was passed to the feed adapter, the listener logs b_2, so it receives an
        // object other than x itself.
        assertEquals("[onAdShow, onAdVideoBarClick, onAdClose, onVideoComplete, onVideoError,"
                + " onRewardVerify true 5 coin 7 e, onRewardArrived false 2 Bundle, onSkippedVideo,"
                + " getPlayAgainCondition 3 vv, onClick, onClickRetry, onShow, onSelected 4 no true, onCancel,"
                + " onVideoLoad b_2, onVideoError 8 9, onVideoAdPaused b_2, onVideoAdStartPlay b_2,"
                + " onVideoAdContinuePlay b_2, onProgressUpdate 10 20, onVideoAdComplete b_2, onFeedRewardCountDown 6]", log.toString());
        // Every id in the list goes to every null-listener adapter with no values; none may throw
        // or answer non-null.
        for (Bridge n : new Bridge[]{x, new com.bytedance.sdk.openadsdk.r.vv.vv.vv.m_2(null), new com.bytedance.sdk.openadsdk.qv.vv.vv.vv.vv(null),
                new com.bytedance.sdk.openadsdk.u.vv.vv.vv.vv(null), new com.bytedance.sdk.openadsdk.wv.vv.vv.m.vv(null), new com.bytedance.sdk.openadsdk.wv.vv.vv.m.m_2(null)})
            for (int id : new int[]{121101, 122101, 171101, 244101, 161101, 163101}) assertNull(n.call(id, ValueSet.of(), Object.class));
    }
}
