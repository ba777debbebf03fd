package ads.toutiao;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK with the app id from "config" and hands out its manager. Ads loaded before
 * start fail.
 */
public final class ToutiaoSdk {

    public static final ToutiaoSdk instance = new ToutiaoSdk();

    private ToutiaoSdk() {
    }

    public void start(Context context, String appId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appId, "appId");
        TTAdSdk.start(context, appId);
    }

    public TTAdManager manager() {
        return TTAdSdk.getAdManager();
    }

}
