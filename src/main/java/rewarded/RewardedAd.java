package rewarded;

import ads.overlay.AdUnit;

import android.app.Activity;
import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import kotlin.Unit;

/**
 * Wraps one Tencent rewarded video for one unit ID. load() must report success before show() can
 * play anything, because show() only uses the ad stored by a successful load.
 */
public final class RewardedAd implements AdUnit {

    private final String unitId;
    private final String cacheKey;

    private RewardVideoAD rewardVideoAD;
    private RewardVideoAD pendingAD;
    private Function3<? super AdUnit, ? super String, Object, Unit> onEvent;

    public RewardedAd(String unitID) {
        Intrinsics.checkNotNullParameter(unitID, "unitID");

        this.unitId = unitID;

        // Only used as the log tag here, e.g. unit "123" gives "ads_tencent_flutter/rewarded/123".
        this.cacheKey = "ads_tencent_flutter/rewarded/" + unitID;
    }

    @Override
    public void load(final Activity activity, final Function0<Unit> onReceive, final Function1<Object, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onReceive, "onReceive");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");

        // The SDK takes its listener when the ad is built, so the same listener hears both the load
        // and, later, the showing. The ad is held in pendingAD only while the load is pending.
        this.pendingAD = new RewardVideoAD(activity, unitId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                Log.e(cacheKey, "loaded");
                // The ad is stored before onReceive runs, so a show() called from inside onReceive
                // already finds it.
                rewardVideoAD = pendingAD;
                pendingAD = null;
                onReceive.invoke();
            }

            @Override
            public void onVideoCached() {
                Log.e(cacheKey, "video cached");
            }

            @Override
            public void onADShow() {
                relay("show", null);
            }

            @Override
            public void onADExpose() {
                Log.e(cacheKey, "expose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                relay("reward", map);
            }

            @Override
            public void onADClick() {
                relay("click", null);
            }

            @Override
            public void onVideoComplete() {
                relay("finish", null);
            }

            @Override
            public void onADClose() {
                relay("close", null);
            }

            @Override
            public void onError(AdError error) {
                final String failure = error.getErrorCode() + " " + error.getErrorMsg();
                // Before a successful load the error is the load's failure; after it, it is an
                // event of the showing.
                if (rewardVideoAD == null) {
                    Log.e(cacheKey, "failure: " + failure);
                    pendingAD = null;
                    onFailure.invoke(failure);
                } else {
                    relay("fail", failure);
                }
            }

        });
        this.pendingAD.loadAD();
    }

    @Override
    public void show(Activity activity, final Function3<? super AdUnit, ? super String, Object, Unit> onEvent) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onEvent, "onEvent");

        // Reads the field once. If no load has succeeded, show reports "fail" with "not_found" and
        // returns without touching the SDK.
        final RewardVideoAD rewardVideoAD = this.rewardVideoAD;
        if (rewardVideoAD == null) {
            onEvent.invoke(RewardedAd.this, "fail", "not_found");
            return;
        }

        // Set before showAD, since the SDK may report the showing's events at once.
        this.onEvent = onEvent;
        rewardVideoAD.showAD(activity);
    }

    /**
     * Logs an ad event and forwards it to the onEvent given to show. Before show it is only
     * logged.
     */
    private void relay(String event, Object value) {
        Log.e(cacheKey, event + ": " + value);
        final Function3<? super AdUnit, ? super String, Object, Unit> onEvent = this.onEvent;
        if (onEvent != null) {
            onEvent.invoke(RewardedAd.this, event, value);
        }
    }

}
