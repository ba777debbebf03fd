package ads.overlay;

import android.view.View;
import android.widget.TextView;

import c5.l_2;

import r4.n_2;

/**
 * Wires the accessory's countdown and clickable view so that either one closes the presenter's ad.
 */
public final class AccessoryController {
    public final AdOverlayView presenter;
    public b5.a_2<n_2> fetchAndShow;
    public CountdownText countdown;

    public AccessoryController(AdOverlayView presenter, b5.a_2<n_2> fetchAndShow) {
        l_2.e(presenter, "presenter");
        l_2.e(fetchAndShow, "fetchAndShow");
        this.presenter = presenter;
        this.fetchAndShow = fetchAndShow;
    }

    public final b5.a_2<n_2> getFetchAndShow() {
        return this.fetchAndShow;
    }

    public final AdOverlayView getPresenter() {
        return this.presenter;
    }

    public void setText(String str) {
        this.presenter.handleError(str);
    }

    public void showAccessory() {
        this.presenter.onShown();
    }

    /**
     * Both views are optional. Without a countdown view only a click closes, and without a
     * clickable view only the countdown end closes.
     */
    public final void bindCountdown() {
        TextView countdownView = presenter.getAccessory().getCountdownView();
        if (countdownView != null) {
            CountdownText countdown = new CountdownText(countdownView, presenter.getCountdownFormat());
            this.countdown = countdown;
            l_2.b(countdown);
            countdown.start(presenter.getCountdownSeconds(), new b5.a_2<n_2>() {
                public n_2 invoke() {
                    AccessoryController.this.reset();
                    return n_2.a;
                }
            });
        }

        View clickableView = presenter.getAccessory().getClickableView();
        if (clickableView != null) {
            clickableView.setOnClickListener(v -> {
                CountdownText _countdown = this.countdown;
                if (_countdown != null) {
                    // Stopping first keeps the countdown from calling reset a second time.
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
