/*
 * Loads one splash ad with the openadsdk library, hands its view to a callback supplied by the
 * caller, and turns SDK callbacks into named events. The constructor stores the view callback and
 * creates the loader; loadAd builds the slot and starts the request. On success the view goes to
 * onAdLoaded first, then "load" is dispatched, and interaction and download listeners are attached
 * to the ad. Every event goes through dispatchEvent to the single listener set by setEventListener
 * and is dropped while that listener is null, so the listener needs to be set before loadAd.
 */
package ads.toutiao;

import overlay.Dimens;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.MainThread;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import kotlin.Unit;

@SuppressWarnings("WeakerAccess")
public final class SplashAd {

    /**
     * Receives the splash view once the ad has loaded; it is called before the "load" event.
     */
    private final Function1<View, Unit> onAdLoaded;

    /**
     * Created once per instance from the application context of the given context, so repeated
     * loadAd calls share it.
     */
    private final TTAdNative adNative;
    /**
     * The single event target; replacing it redirects later events, and null silences them.
     */
    private Function3<? super SplashAd, ? super String, Object, Unit> eventListener;

    @SuppressWarnings("unchecked")
    public SplashAd(Context context, Function1<? super View, Unit> onAdLoaded) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onAdLoaded, "onAdLoaded");

        this.onAdLoaded = (Function1<View, Unit>) onAdLoaded;
        this.adNative = ToutiaoSdk.instance.manager().createAdNative(context.getApplicationContext());
    }

    public Function1<View, Unit> getOnAdLoaded() {
        return onAdLoaded;
    }

    public void setEventListener(Function3<? super SplashAd, ? super String, Object, Unit> eventListener) {
        this.eventListener = eventListener;
    }

    private void dispatchEvent(String event, Object value) {
        // Reads the field once, so the null check and the call use the same listener even if the
        // field is replaced meanwhile.
        final Function3<? super SplashAd, ? super String, Object, Unit> eventListener = this.eventListener;
        if (eventListener != null)
            eventListener.invoke(this, event, value);
    }

    /**
     * @param unitID 广告位
     * @param fetchDelaySeconds 允许 sdk 拉取广告的最长耗时，默认为 <code>3</code>
     * @param withAccessory 为 <code>true</code> 时配件会通过主动设置倒计时标签处理倒计时，广告不自己倒计时；否则为广告自己处理倒计时
     * @param width 容器宽度
     * @param height 容器高度
     */
    public void loadAd(String unitID, boolean expressEnabled, int fetchDelaySeconds, final boolean withAccessory, int width, int height) {
        Intrinsics.checkNotNullParameter(unitID, "unitID");

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(unitID)
                .setSupportDeepLink(true);

        // Express slots take the container size converted with Dimens.toDp; otherwise the raw
        // width and height go to setImageAcceptedSize.
        if (expressEnabled)
            builder.setExpressViewAcceptedSize(Dimens.toDp(width), Dimens.toDp(height));
        else
            builder.setImageAcceptedSize(width, height);

        // The last argument is the fetch timeout in milliseconds; for example, fetchDelaySeconds
        // of 3 gives 3000.
        adNative.loadSplashAd(builder.build(), new TTAdNative.SplashAdListener() {

            @MainThread
            @Override
            public void onError(int code, String message) {
                final String failure = code + " " + message;
                Log.e("toutiao/splash", "fail: " + failure);
                // The "fail" value is the code and message joined by a space.
                dispatchEvent("fail", failure);
            }

            @MainThread
            @Override
            public void onTimeout() {
                Log.e("toutiao/splash", "timeout");
                // A fetch timeout is reported as "countdown", the same name used when the splash
                // time ends, so SplashEventHandler resets the overlay exactly as it does at the
                // end of a shown splash.
                dispatchEvent("countdown", null);
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");

                final View splashView = ad.getSplashView();
                Intrinsics.checkNotNullExpressionValue(splashView, "ad.splashView");
                // The view is handed over before "load" is dispatched, so a listener reacting to
                // "load" finds the view already placed by the callback.
                onAdLoaded.invoke(splashView);
                dispatchEvent("load", null);

                // When withAccessory is true the SDK countdown is turned off and counting is left
                // to the caller.
                if (withAccessory)
                    ad.setNotAllowSdkCountdown();
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        Intrinsics.checkNotNullParameter(view, "view");
                        dispatchEvent("click", null);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Intrinsics.checkNotNullParameter(view, "view");
                        dispatchEvent("show", null);
                    }

                    @Override
                    public void onAdSkip() {
                        dispatchEvent("skip", null);
                    }

                    @Override
                    public void onAdTimeOver() {
                        // The end of the splash time is reported as "countdown".
                        dispatchEvent("countdown", null);
                    }

                });
                // interaction type 4: the ad downloads an app
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {

                        // Ensures the "download active" log line appears only on the first
                        // progress callback for this ad.
                        private boolean downloadActive;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long l, long l1, String s, String s1) {
                            if (!downloadActive) {
                                Log.e("toutiao/splash", "download active");
                                downloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long l, long l1, String s, String s1) {
                            Log.e("toutiao/splash", "download pause");
                        }

                        @Override
                        public void onDownloadFailed(long l, long l1, String s, String s1) {
                            Log.e("toutiao/splash", "download failure");
                        }

                        @Override
                        public void onDownloadFinished(long l, String s, String s1) {
                            Log.e("toutiao/splash", "download finish");
                        }

                        @Override
                        public void onInstalled(String s, String s1) {
                            Log.e("toutiao/splash", "download installed");
                        }
                    });
                }
            }

        }, fetchDelaySeconds * 1000);
    }

}
