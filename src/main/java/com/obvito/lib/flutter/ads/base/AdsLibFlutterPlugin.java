/*
 * Bridges Flutter method calls on the "ads_lib_flutter" channel to AdsManager for presentable ads
 * and splash accessories. Either the new embedding (onAttachedToEngine) or the old one
 * (registerWith, then Companion.register) stores the channel and messenger in static fields, so
 * every instance and the Companion share them. The activity lifecycle callbacks keep a static
 * activity reference for splash display. onMethodCall dispatches on the method name, and the
 * Companion can push splash events back to Dart over the same channel.
 */
package com.obvito.lib.flutter.ads.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import ads.overlay.AdsManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;
import java.util.Map;

public final class AdsLibFlutterPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Static so that Companion.sendSplashEvent can reach it. Whichever registration path ran last
     * owns it.
     */
    private static MethodChannel channel;
    private static Context applicationContext;
    /**
     * Used to open a separate channel for each shown ad. It stays null until a registration path
     * runs, which is why show_presentable answers "plugin_not_registered" first.
     */
    private static BinaryMessenger messenger;

    /**
     * Set between the attach and detach callbacks and null otherwise, including during a
     * configuration change. It is passed as-is to presentAccessory.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    public static final String channelName = "ads_lib_flutter";

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    // Registration for the old plugin embedding.
    public static void registerWith(Registrar registrar) {
        Companion.register(registrar);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), channelName);
        channel.setMethodCallHandler(this);
        applicationContext = flutterPluginBinding.getApplicationContext();
        messenger = flutterPluginBinding.getBinaryMessenger();
        Log.i(channelName, "onAttachedToEngine");
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        if (channel != null)
            channel.setMethodCallHandler(null);
        Log.i(channelName, "onDetachedFromEngine");
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Any non-map arguments, null included, become an empty map, so the lookups below yield
        // null rather than throwing.
        Map<?, ?> argsMap = (call.arguments instanceof Map<?, ?>) ? (Map<?, ?>) call.arguments : null;
        if (argsMap == null)
            argsMap = new HashMap<Object, Object>();

        if ("show_presentable".equals(call.method)) {
            if (messenger == null) {
                result.error("plugin_not_registered", null, null);
                return;
            }

            // A missing native_id or ad_type becomes an empty string. For example, native_id "n1"
            // and ad_type "banner" give the channel "ads_lib_flutter/banner/n1". Unlike
            // load_presentable, ad_type may be any object here, and its string form is used.
            String nativeId = argsMap.get("native_id") instanceof String ? (String) argsMap.get("native_id") : "";
            Object adType = argsMap.get("ad_type") != null ? argsMap.get("ad_type") : "";
            MethodChannel eventChannel = new MethodChannel(messenger, channelName + "/" + adType + "/" + nativeId);
            // 广告的状态会回调到eventChannel
            String msg = AdsManager.instance.showPresentable(nativeId, (ad, event, data) -> {
                eventChannel.invokeMethod(event, data);
                return Unit.INSTANCE;
            });
            // A non-null message from showPresentable is sent back as the error code. Null means
            // the ad was shown, and the call answers true.
            if (msg != null) {
                result.error(msg, null, null);
                return;
            }
            result.success(true);
        } else if ("load_presentable".equals(call.method)) {
            // The result is completed from the callbacks, not from this method, so the Dart future
            // resolves only when AdsManager calls one of them. A failure is reported as "fail"
            // with the callback value's string form. The full argument map is forwarded as well.
            AdsManager.instance.loadPresentable(
                    argsMap.get("vendor") instanceof String ? (String) argsMap.get("vendor") : "",
                    argsMap.get("ad_type") instanceof String ? (String) argsMap.get("ad_type") : "",
                    argsMap.get("unit_id") instanceof String ? (String) argsMap.get("unit_id") : "",
                    argsMap,
                    it -> {
                        result.success(it);
                        return Unit.INSTANCE;
                    },
                    it -> {
                        result.error("fail", String.valueOf(it), null);
                        return Unit.INSTANCE;
                    }
            );
        } else if ("show_splash".equals(call.method)) {
            String error = null;
            Object data = argsMap.get("data");
            Map<?, ?> dataMap = (data instanceof Map<?, ?>) ? (Map<?, ?>) data : null;
            // A missing, non-map or empty data entry stops the call before AdsManager is reached,
            // with "no_data" as the detail. Any message from presentAccessory is reported the same
            // way, with the expected shape attached.
            if (dataMap == null || dataMap.isEmpty())
                error = "no_data";
            if (error == null)
                error = AdsManager.instance.presentAccessory(activity, dataMap);
            if (error != null) {
                result.error("invalid_argument", error, "should be: {'data':{'vendor': {vendor_name: {detail}}, ...}}");
            } else
                result.success(null);
        } else {
            result.notImplemented();
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        /**
         * Returns the activity tracked by the lifecycle callbacks, which can be null.
         */
        public final Activity getActivity() {
            return AdsLibFlutterPlugin.activity;
        }

        /**
         * Sets the channel, messenger and application context.
         */
        public final void register(@NonNull Registrar registrar) {
            // The old embedding creates its own handler instance. Because all state is static,
            // that instance sees the same fields as any other.
            MethodChannel newChannel = new MethodChannel(registrar.messenger(), channelName);
            newChannel.setMethodCallHandler(new AdsLibFlutterPlugin());
            channel = newChannel;
            messenger = registrar.messenger();
            Log.i(channelName, "register");
            setApplicationContext(registrar.context().getApplicationContext());
        }

        public final void setApplicationContext(Context applicationContext) {
            AdsLibFlutterPlugin.applicationContext = applicationContext;
        }

        /**
         * The event name is prefixed, so "closed" is invoked as "splash_closed". The event is
         * dropped without notice when no channel has been registered.
         */
        public final void sendSplashEvent(@NonNull String event, Object data) {
            if (channel != null)
                channel.invokeMethod("splash_" + event, data);
        }

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
