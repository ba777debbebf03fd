/*
 * Serves as SplashAd's onAdLoaded callback, adding the loaded splash view to the container of the
 * overlay's accessory.
 */
package ads.toutiao;

import ads.overlay.AdOverlayView;

import android.view.View;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class SplashViewAdder extends Lambda<Unit> implements Function1<View , Unit> {

    private final AdOverlayView presenter;

    public SplashViewAdder(AdOverlayView presenter) {
        super(1);
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        // Adds on every call, so each loaded ad's view goes into the same container.
        presenter.getAccessory().getContainer().addView(view);
        return Unit.INSTANCE;
    }
}
