/*
 * Loads one rewarded video ad with the openadsdk library and later shows it, reporting results
 * through Kotlin function callbacks. load builds an AdSlot from the unit id and the raw parameter
 * map, asks a new TTAdNative for the ad, and stores the loaded TTRewardVideoAd in a field before
 * calling onReceive. show reads that field. With no stored ad it reports a failure at once;
 * otherwise it installs listeners that turn SDK callbacks into named events for onEvent, then
 * starts playback. A load must therefore have succeeded before show can play anything.
 */
package ads.toutiao;

import ads.overlay.AdUnit;
import overlay.Dimens;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.collections.MapsKt;

public final class RewardVideoAd implements AdUnit {

    /**
     * Used both as the SDK code id when loading and as the scene name when showing.
     */
    private final String unitId;
    private final Map<?, ?> params;
    /**
     * Used only as the log tag; for example, unit "123" gives "ads_toutiao_flutter/rewarded/123".
     */
    private final String cacheKey;

    /**
     * Set only when a load succeeds; while it is null, show reports "fail" with "not_found".
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Holds the loader only while a request is pending; both load callbacks set it back to null.
     */
    private TTAdNative adNative;

    public RewardVideoAd(String unitID, Map<?, ?> rawData) {
        Intrinsics.checkNotNullParameter(unitID, "unitID");
        Intrinsics.checkNotNullParameter(rawData, "rawData");

        this.unitId = unitID;
        this.params = rawData;

        this.cacheKey = "ads_toutiao_flutter/rewarded/" + unitID;
    }

    @Override
    public void load(final Activity activity, final Function0<Unit> onReceive, final Function1<Object, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onReceive, "onReceive");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");

        // Parameter defaults: a non-String reward_name becomes null, a missing reward_amount 0, a
        // non-String user_id the empty string, a non-Integer orientation 1 and a missing
        // media_extra the empty string. Exactly one ad is requested.
        final AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(unitId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setRewardName(this.params.get("reward_name") instanceof String ? (String) this.params.get("reward_name") : null)
                .setRewardAmount(this.params.get("reward_amount") != null ? (Integer) this.params.get("reward_amount") : 0)
                .setUserID(this.params.get("user_id") instanceof String ? (String) this.params.get("user_id") : "")
                .setOrientation(this.params.get("orientation") instanceof Integer ? (int) this.params.get("orientation") : 1)
                .setMediaExtra(this.params.get("media_extra") != null ? (String) this.params.get("media_extra") : "");
        // Only an explicit Boolean false for is_express skips this block. A missing or non-Boolean
        // value yields null, which is not equal to false, so express sizing is the default. The
        // accepted express size is the full screen converted with Dimens.toDp.
        if (!Intrinsics.areEqual(this.params.get("is_express") instanceof Boolean ? (Boolean) this.params.get("is_express") : null, false)) {
            final DisplayMetrics metrics = Dimens.metrics(activity);
            builder
                    .setExpressViewAcceptedSize(Dimens.toDp(metrics.widthPixels), Dimens.toDp(metrics.heightPixels))
                    .setImageAcceptedSize(1080, 1920);
        }

        // A new loader is made on each load call, from the activity, through the shared SDK
        // manager.
        this.adNative = ToutiaoSdk.instance.manager().createAdNative(activity);
        this.adNative.loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // The failure text joins code and message; for example, code 20001 and message "no
                // ad" give "20001 no ad", which is also what onFailure receives.
                final String failure = code + " " + message;
                Log.e(cacheKey, "failure: " + failure);
                onFailure.invoke(failure);
                adNative = null;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                // The type is logged through typeSuffix; for example, type 2 appears as
                // "2_playable".
                Log.e(cacheKey, "loaded type：" + typeSuffix(ad.getRewardVideoAdType()));
                // Stores the ad before onReceive runs, so a show call made from that callback
                // finds it.
                rewardVideoAd = ad;
                adNative = null;
                onReceive.invoke();
            }

            // Both cache callbacks only log; readiness is signalled to the caller by
            // onRewardVideoAdLoad, not by these.
            @Override
            public void onRewardVideoCached() {
                Log.e(cacheKey, "video cached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.e(cacheKey, "video cached " + ad);
            }

        });
    }

    @Override
    public void show(Activity activity, final Function3<? super AdUnit, ? super String, Object, Unit> onEvent) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onEvent, "onEvent");

        // Copies the field into a local so the null check and every later call use the same ad.
        final TTRewardVideoAd rewardVideoAd = this.rewardVideoAd;
        if (rewardVideoAd == null) {
            // Without a loaded ad the caller gets event "fail" with value "not_found", and nothing
            // is shown.
            onEvent.invoke(RewardVideoAd.this, "fail", "not_found");
            return;
        }

        // Logs each ad event and forwards it to onEvent
        final class EventRelay extends Lambda<Unit> implements Function2<String, Object, Unit> {
            /**
             * Arity 2 matches the two arguments of Function2: the event name and its value.
             */
            EventRelay() {
                super(2);
            }

            @Override
            public Unit invoke(String event, Object value) {
                Intrinsics.checkNotNullParameter(event, "event");
                Log.e(cacheKey, event + ": " + value);
                // Each event reaches onEvent with this unit as the first argument, so the caller
                // can tell which unit fired it.
                onEvent.invoke(RewardVideoAd.this, event, value);
                return Unit.INSTANCE;
            }
        }
        final Function2<String, Object, Unit> relay = new EventRelay();

        rewardVideoAd.setShowDownLoadBar(false);
        // SDK callbacks map to the event names show, click, close, finish and skip. Video errors
        // become "fail" with "video_error", the same event name used when no ad is loaded.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                relay.invoke("show", null);
            }

            @Override
            public void onAdVideoBarClick() {
                relay.invoke("click", null);
            }

            @Override
            public void onAdClose() {
                relay.invoke("close", null);
            }

            @Override
            public void onVideoComplete() {
                relay.invoke("finish", null);
            }

            @Override
            public void onVideoError() {
                relay.invoke("fail", "video_error");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String errorMsg) {
                // The reward event carries a map of the verify flag, amount and name; code and
                // errorMsg are not forwarded. For example, verify true, amount 10 and name "coin"
                // give {reward_verify=true, reward_amount=10, reward_name=coin} in the log line.
                relay.invoke("reward", MapsKt.mapOf(
                        TuplesKt.to("reward_verify", rewardVerify),
                        TuplesKt.to("reward_amount", rewardAmount),
                        TuplesKt.to("reward_name", rewardName))
                );
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            }

            @Override
            public void onSkippedVideo() {
                relay.invoke("skip", null);
            }

        });
        rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Intrinsics.checkNotNullParameter(fileName, "fileName");
                Intrinsics.checkNotNullParameter(appName, "appName");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Intrinsics.checkNotNullParameter(fileName, "fileName");
                Intrinsics.checkNotNullParameter(appName, "appName");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Intrinsics.checkNotNullParameter(fileName, "fileName");
                Intrinsics.checkNotNullParameter(appName, "appName");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Intrinsics.checkNotNullParameter(fileName, "fileName");
                Intrinsics.checkNotNullParameter(appName, "appName");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Intrinsics.checkNotNullParameter(fileName, "fileName");
                Intrinsics.checkNotNullParameter(appName, "appName");
            }
        });
        // Both listeners are set before this call, so callbacks from the start of playback reach
        // them. The scene is CUSTOMIZE_SCENES, with the unit id as its name.
        rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, unitId);
    }

    /**
     * Builds a log label from the number plus a name: 0 normal, 1 playable_video, 2 playable. Any
     * other value, for example 7, gives "7_unknown".
     */
    private String typeSuffix(int type) {
        switch (type) {
            case 0:
                return type + "_normal";
            case 1:
                return type + "_playable_video";
            case 2:
                return type + "_playable";
            default:
                return type + "_unknown";
        }
    }

}
