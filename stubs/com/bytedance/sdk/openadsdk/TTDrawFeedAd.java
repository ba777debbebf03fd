// Stand-in for the Toutiao ad SDK's TTDrawFeedAd: not the real SDK, only the members this project calls.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd {
    interface DrawVideoListener {
        void onClick();

        void onClickRetry();
    }
}
