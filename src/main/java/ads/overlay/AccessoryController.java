/*
 * Runs the countdown and close control of an ad overlay's accessory view. bindCountdown starts a
 * CountdownText on the accessory's countdown view and listens for clicks on its clickable view.
 * Both the countdown ending and a click lead to reset, which drops the countdown and asks the
 * presenter to close the ad. The countdown field is shared between the completion callback and the
 * click listener. fetchAndShow is stored and exposed but not invoked here.
 */
package ads.overlay;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class AccessoryController {
    public final AdOverlayView presenter;
    public Function0<Unit> fetchAndShow;
    public CountdownText countdown;

    public AccessoryController(AdOverlayView presenter, Function0<Unit> fetchAndShow) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");
        Intrinsics.checkNotNullParameter(fetchAndShow, "fetchAndShow");
        this.presenter = presenter;
        this.fetchAndShow = fetchAndShow;
    }

    public final Function0<Unit> getFetchAndShow() {
        return this.fetchAndShow;
    }

    public final AdOverlayView getPresenter() {
        return this.presenter;
    }

    /**
     * Text is routed to the presenter's handleError rather than written to a view.
     */
    public void setText(String str) {
        this.presenter.handleError(str);
    }

    public void showAccessory() {
        this.presenter.onShown();
    }

    /**
     * Each view is optional: a missing countdown view means no auto-close, and a missing clickable
     * view means no manual close.
     */
    public final void bindCountdown() {
        TextView countdownView = presenter.getAccessory().getCountdownView();
        if (countdownView != null) {
            CountdownText countdown = new CountdownText(countdownView, presenter.getCountdownFormat());
            this.countdown = countdown;
            Intrinsics.checkNotNull(countdown);
            // When the countdown reaches zero, CountdownText has already stopped its ticker, so
            // reset only has to clear the reference and close the ad.
            countdown.start(presenter.getCountdownSeconds(), new Function0<Unit>() {
                public Unit invoke() {
                    AccessoryController.this.reset();
                    return Unit.INSTANCE;
                }
            });
        }

        View clickableView = presenter.getAccessory().getClickableView();
        if (clickableView != null) {
            clickableView.setOnClickListener(v -> {
                CountdownText _countdown = this.countdown;
                if (_countdown != null) {
                    // Stopping first keeps the still-running ticker from later firing the
                    // completion and calling reset a second time.
                    _countdown.stop();
                }
                this.reset();
            });
        }
    }

    final public void reset() {
        this.countdown = null;
        this.presenter.closeAd();
    }
}
