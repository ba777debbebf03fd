/*
 * Starts a splash load when the accessory controller runs it, sizing the ad to the screen minus
 * the accessory content view. Width is the full screen width, and height is the screen height less
 * that view's layout height. The factory supplies the unit id, fetch delay and express flag.
 */
package ads.toutiao;

import ads.overlay.AdOverlayView;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class SplashFetchAction extends Lambda<Unit> implements Function0<Unit> {

    private final String logTag;
    private final SplashAdFactory factory;
    private final AdOverlayView presenter;
    private final SplashAd splashAd;
    @Nullable
    private final ViewGroup container;

    public SplashFetchAction(String logTag, SplashAdFactory factory, AdOverlayView presenter, SplashAd splashAd, @Nullable ViewGroup container) {
        super(0);
        this.logTag = logTag;
        this.factory = factory;
        this.presenter = presenter;
        this.splashAd = splashAd;
        this.container = container;
    }

    @Override
    public Unit invoke() {
        Log.i("ads_toutiao_flutter", logTag + " fetchAndShow: delay=" + factory.fetchDelay);

        final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // For example, a screen 2400 pixels high with a 300-pixel content view leaves 2100 for the
        // ad.
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        final View view = presenter.getAccessory().getContentView();
        final ViewGroup.LayoutParams params;
        // With no content view or no layout params, the full screen height is kept.
        if (view != null && (params = view.getLayoutParams()) != null) {
            height -= params.height;
        }

        // A non-null countdown label means the accessory handles the countdown, so the SDK's own
        // countdown is turned off.
        splashAd.loadAd(factory.getUnitId(), factory.expressEnabled, factory.fetchDelay, container != null, dm.widthPixels, height);
        return Unit.INSTANCE;
    }

}
