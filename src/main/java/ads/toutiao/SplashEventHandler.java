/*
 * Reacts to each splash ad event by logging it, forwarding it over the plugin's method channel
 * when one exists, and driving the overlay controller. The load, show, end and failure events
 * change overlay state, while any other event, such as "click" or "skip", is only logged and
 * forwarded. A failure detaches this handler from the ad, so that ad sends nothing further through
 * it.
 */
package ads.toutiao;

import ads.overlay.AccessoryController;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

final class SplashEventHandler extends Lambda<Unit> implements Function3<SplashAd, String, Object, Unit> {

    private final String logTag;
    private final MethodChannel sink;
    private final AccessoryController controller;
    @Nullable
    private final ViewGroup group;

    public SplashEventHandler(String logTag, MethodChannel sink, AccessoryController controller, @Nullable ViewGroup group) {
        super(3);
        this.logTag = logTag;
        this.sink = sink;
        this.controller = controller;
        this.group = group;
    }

    @Override
    public Unit invoke(@NonNull SplashAd wrapper, @NonNull String event, Object value) {
        Intrinsics.checkNotNullParameter(wrapper, "wrapper");
        Intrinsics.checkNotNullParameter(event, "event");

        Log.i("ads_toutiao_flutter", logTag + " event: " + event + " " + value);
        if (sink != null) {
            // The channel method is the event name, and the value is sent as its string form or
            // null; for example, "fail" with "20001 no ad" sends that string.
            sink.invokeMethod(event, value != null ? String.valueOf(value) : null);
        }

        switch (event) {
            default:
                break;
            case "load":
                // Clears any earlier error text, attaches the countdown label and starts the
                // accessory countdown.
                controller.setText(null);
                // The group is the accessory content layout from SplashAdFactory; when it is null
                // there is no label to attach.
                if (group != null) {
                    controller.getPresenter().addView(group);
                }
                controller.bindCountdown();
                break;
            case "show":
                controller.showAccessory();
                break;
            case "countdown":
            case "close":
                controller.reset();
                if (sink != null) {
                    // Clearing the handler stops listening on this channel once the splash is
                    // over.
                    sink.setMethodCallHandler(null);
                }
                break;
            case "fail":
                controller.setText(String.valueOf(value));
                // With the listener removed, SplashAd.dispatchEvent drops any later events for
                // this ad.
                wrapper.setEventListener(null);
                break;
        }
        return Unit.INSTANCE;
    }

}
