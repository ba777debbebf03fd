// Stand-in for the Toutiao ad SDK's TTSplashAd: not the real SDK, only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A plain coloured view. Once it is attached to a window it reports onAdShow and, unless
 * setNotAllowSdkCountdown was called, onAdTimeOver 3 s later; a tap reports onAdClicked.
 */
public final class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;
    private boolean countdownAllowed = true;

    TTSplashAd(Context context) {
        view = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                // Posted, so the app has set its listener by the time the ad counts as shown.
                post(TTSplashAd.this::shown);
            }
        };
        view.setBackgroundColor(Color.rgb(255, 160, 0));
        view.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
    }

    private void shown() {
        listener.onAdShow(view, getInteractionType());
        if (countdownAllowed)
            view.postDelayed(listener::onAdTimeOver, 3000);
    }

    public View getSplashView() {
        return view;
    }

    public void setNotAllowSdkCountdown() {
        countdownAllowed = false;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Always 0: the stand-in's ads never download an app (type 4). */
    public int getInteractionType() {
        return 0;
    }

    /** Kept nowhere: nothing is downloaded. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
