/*
 * Creates, for one splash unit, the accessory controller that fetches and shows a splash ad inside
 * an overlay. The constructor reads the fetch delay and the express flag from the parameter map.
 * createAccessory then wires together a SplashAd, a SplashViewAdder for its view, a
 * SplashFetchAction that the controller runs to start the load, and a SplashEventHandler that
 * turns ad events into controller calls and channel messages.
 */
package ads.toutiao;

import ads.overlay.AccessoryController;
import ads.overlay.AccessoryFactory;
import ads.overlay.AdOverlayView;

import android.content.Context;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.obvito.lib.flutter.ads.toutiao.AdsToutiaoFlutterPlugin;

import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public final class SplashAdFactory implements AccessoryFactory {

    private final String unitId;

    final int fetchDelay;
    final boolean expressEnabled;

    public SplashAdFactory(String unitID, Map<?, ?> params) {
        super();
        Intrinsics.checkNotNullParameter(unitID, "unitID");
        Intrinsics.checkNotNullParameter(params, "params");

        this.unitId = unitID;

        // A fetch_delay that is missing or not an Integer falls back to 3 seconds; for example,
        // the String "5" also gives 3.
        final Integer fetchDelay = params.get("fetch_delay") instanceof Integer ? (Integer) params.get("fetch_delay") : null;
        this.fetchDelay = fetchDelay != null ? fetchDelay : 3;

        final Boolean isExpress = params.get("is_express") instanceof Boolean ? (Boolean) params.get("is_express") : null;
        // Express mode stays true unless is_express is a Boolean.
        this.expressEnabled = isExpress != null ? isExpress : true;
    }

    public String getUnitId() {
        return unitId;
    }

    @Override
    public AccessoryController createAccessory(AdOverlayView presenter) {
        Intrinsics.checkNotNullParameter(presenter, "presenter");

        // The log tag doubles as the MethodChannel name; for example, unit "887" gives
        // "ads_toutiao_flutter/splash/887".
        final String logTag = "ads_toutiao_flutter/splash/" + unitId;
        final BinaryMessenger channel = AdsToutiaoFlutterPlugin.Companion.current();
        // With no current plugin messenger the sink is null, and events are only logged.
        final MethodChannel sink = channel != null ? new MethodChannel(channel, logTag) : null;

        final Context context = presenter.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "presenter.context");
        final SplashViewAdder viewAdder = new SplashViewAdder(presenter);

        final SplashAd splash = new SplashAd(context, viewAdder);
        // The same content layout goes to the fetch action, where non-null means the accessory
        // runs the countdown. It also goes to the event handler, which adds it to the overlay on
        // "load".
        final ViewGroup container = presenter.getAccessory().getContentLayout();
        final AccessoryController controller = new AccessoryController(presenter, new SplashFetchAction(logTag, this, presenter, splash, container));
        splash.setEventListener(new SplashEventHandler(logTag, sink, controller, container));
        return controller;
    }

}
