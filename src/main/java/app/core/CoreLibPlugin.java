/*
 * Bridges the Flutter method channel "core_lib_flutter" to Android services. onMethodCall
 * dispatches each call by method name to AES encryption, DeviceUtils, MarketInfo, package-manager
 * queries or the permission helper, and answers its Result. State is split: the channel and the
 * application context live on the instance from onAttachedToEngine, while the current Activity,
 * the helper and the pending permission map are static and shared. Calls that need an Activity
 * work only between onAttachedToActivity and a detach. A tracker registered on the Application
 * turns activity start and stop counts into "app_lifecycle_changed" calls back to Dart.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CoreLibPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    public MethodChannel channel;
    public Context context;
    @SuppressLint("StaticFieldLeak")
    public static Activity activity;
    /**
     * Shared by all plugin instances; every request it starts is recorded in the static
     * pendingResults map.
     */
    public static final PermissionHelper helper = new PermissionHelper(null);

    /**
     * Permission requests still waiting for an answer, keyed by the request code given to
     * ActivityCompat.requestPermissions (100 for install, 110 for storage). A second request with
     * the same code replaces the earlier entry, because HashMap.put overwrites.
     */
    public static HashMap<Integer, PermissionRequest> pendingResults = new HashMap<>();

    /**
     * Registered on the Application in onAttachedToActivity and removed again in
     * onDetachedFromActivity.
     */
    public final ForegroundTracker lifecycleCallbacks = new ForegroundTracker();

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding,"binding");
        // The channel name has to match the one the Dart side opens, or no calls arrive here.
        channel = new MethodChannel(binding.getBinaryMessenger(), "core_lib_flutter");
        channel.setMethodCallHandler(this);
        Context applicationContext = binding.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext,"binding.applicationContext");
        // The application context, not an activity, serves every call that does not need an
        // Activity, so those calls keep working after an activity detach.
        context = applicationContext;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call,"call");
        Intrinsics.checkNotNullParameter(result,"result");
        // Cases answer and return, or break to the shared notImplemented call below. Any exception
        // thrown inside a case, such as a cipher failure or a missing package, is sent as an error
        // whose code is the exception's simple class name.
        try
        {
            Object arg;
            Map<?, ?> map;
            String method = call.method;
            // A null method name skips the switch and is answered with notImplemented.
            if (method != null)
                switch (method)
                {
                    // Finishes the attached activity if there is one; this case returns without
                    // calling result.
                    case "exit":
                    {
                        Activity activity = CoreLibPlugin.activity;
                        if (activity == null)
                            return;
                        activity.finish();
                        return;
                    }
                    // Arguments pass through unchanged: key and iv go straight to AesCipher, and
                    // content must arrive as a byte array, which Flutter's standard codec produces
                    // from a Uint8List.
                    case "aes_cbc":
                        String action = (String)call.argument("action");
                        String key = (String)call.argument("key");
                        String iv = (String)call.argument("iv");
                        byte[] content = (byte[])call.argument("content");
                        // Padding is fixed to PKCS7Padding; any other action, including null,
                        // breaks out to result.notImplemented().
                        if(Intrinsics.areEqual(action, "decrypt")) {
                            result.success(AesCipher.decrypt(content, key, iv, "PKCS7Padding"));
                            return;
                        }
                        else if(Intrinsics.areEqual(action, "encrypt")) {
                            result.success(AesCipher.encrypt(content, key, iv, "PKCS7Padding"));
                            return;
                        }
                        else
                            break;
                    case "get_os_arch":
                        // Answers the JVM os.arch property as reported by DeviceUtils.
                        result.success(DeviceUtils.instance.getArch());
                        return;
                    case "get_device_info":
                        // Answers a map with manufacturer, model, os_version, android_sdk_version
                        // and is_physical_device.
                        result.success(DeviceUtils.instance.getDeviceInfo());
                        return;
                    // Reads a string from this app's own manifest meta-data, keyed by the name
                    // argument; a key that is not present answers null.
                    case "meta_string":
                    {
                        PackageManager pm = context.getPackageManager();
                        ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        result.success(ai.metaData.getString((String)call.argument("name")));
                        return;
                    }
                    // Answers the first signing certificate of this app's own package, as the hex
                    // text from Signature.toCharsString.
                    case "get_signature":
                        PackageManager pm = context.getPackageManager();
                        @SuppressLint("PackageManagerGetSignatures")
                        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                        result.success(packageInfo.signatures[0].toCharsString());
                        return;
                    // A missing package name answers false rather than an error.
                    case "is_app_installed":
                        arg = (String)call.argument("app_package_name");
                        if (arg == null)
                        {
                            result.success(false);
                            return;
                        }
                        result.success(DeviceUtils.instance.isAppInstalled(context, (String)arg));
                        return;
                    // True only means startActivity returned. If no app can show the URL, the
                    // exception it throws is answered as an error by the catch below.
                    case "open_url":
                        arg = (String)call.argument("url");
                        if (arg == null)
                        {
                            result.success(false);
                            return;
                        }
                        DeviceUtils.instance.openUrl(context, (String)arg);
                        result.success(true);
                        return;
                    // Input is a list of market maps. Elements that are not maps, or whose market
                    // is not available, are dropped; the rest are answered as their original maps,
                    // in input order. Example: [{url: u}, "x", {package: p}] with p not installed
                    // answers only the first map. A missing list answers an empty list.
                    case "filter_available_markets":
                        arg = (List)call.argument("markets");
                        if (arg != null)
                        {
                            ArrayList<MarketInfo> available = new ArrayList<>();
                            for (Object element : (List<?>)arg)
                            {
                                map = element instanceof Map ? (Map<?, ?>)element : null;
                                MarketInfo mi = null;
                                if (map != null)
                                {
                                    mi = new MarketInfo(map);
                                    if (!mi.isAvailable(context))
                                    {
                                        mi = null;
                                    }
                                }
                                if (mi != null)
                                    available.add(mi);
                            }
                            // collectionSizeOrDefault yields the list's size here, used only as
                            // the initial capacity.
                            ArrayList<Map<?, ?>> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(available, 10));
                            for(MarketInfo item : available)
                                values.add(item.getValues());
                            result.success(values);
                        }
                        // arg is not reassigned after the block above, so exactly one of the two
                        // branches answers result.
                        if (arg == null)
                            result.success(CollectionsKt.emptyList());
                        return;
                    // Needs both the target app's package and the market map; if either is missing
                    // the answer is false. Otherwise the answer is whether MarketInfo could start
                    // the store activity.
                    case "open_market":
                        String packageName = (String)call.argument("app_package_name");
                        if (packageName == null)
                        {
                            result.success(false);
                            return;
                        }
                        arg = (Map)call.argument("market");
                        if (arg != null)
                        {
                            MarketInfo marketInfo = new MarketInfo((Map)arg);
                            result.success(marketInfo.openMarket(context, packageName));
                        }
                        if (arg == null)
                            result.success(false);
                        return;
                    case "launch_app":
                        arg = (String) call.argument("app_package_name");
                        if (arg == null)
                        {
                            result.success(false);
                            return;
                        }
                        // True only when the package has a launch intent and that intent was
                        // started.
                        result.success(DeviceUtils.instance.launchApp(context, (String)arg));
                        return;
                    case "open_settings":
                        arg = (String) call.argument("name");
                        // A null or unrecognised settings name breaks out to result.notImplemented().
                        if (arg == null) break;
                        switch ((String)arg)
                        {
                            case "unknown_app_sources":
                                // Answers false below Android 8.0 or with no attached activity;
                                // otherwise true once the settings screen is launched.
                                result.success(openUnknownSourcesSettings());
                                return;
                            default: break;
                        }
                        break;
                    // An attached Activity is required because the permission dialogs are shown
                    // from it. A recognised name either answers true at once or leaves its result
                    // stored in pendingResults; unknown names fall through to notImplemented.
                    case "check_permission":
                    {
                        Activity activity = CoreLibPlugin.activity;
                        if (activity == null)
                        {
                            result.error("container_not_attached", null, null);
                            return;
                        }
                        arg = (String) call.argument("name");
                        if (arg == null)
                            break;
                        switch ((String)arg)
                        {
                            case "write_external_storage":
                                helper.requestWriteStoragePermission(activity, result);
                                return;
                            case "install":
                                helper.requestInstallPermission(activity, result);
                                return;
                        }
                        break;
                    }
                    case "get_cache_folder":
                        result.success(DeviceUtils.instance.getCacheFolder(context));
                        return;
                }
            result.notImplemented();
        }
        catch(Exception e) {
            result.error(e.getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    /**
     * Checks whether a permission is already held. If it is not, starts a system request and keeps
     * the method-channel result, unanswered, under the request code.
     */
    public static final class PermissionHelper {
        public final void requestInstallPermission(Activity activity, final MethodChannel.Result result) {
            Intrinsics.checkNotNullParameter(activity,"activity");
            Intrinsics.checkNotNullParameter(result,"result");
            // The install check runs only from Android 8.0 (API 26), where
            // canRequestPackageInstalls exists. Below that level, and when installs are already
            // allowed, true is answered at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !activity.getPackageManager().canRequestPackageInstalls())
                requestPermission(activity, "android.permission.REQUEST_INSTALL_PACKAGES", 100, result);
            else
                result.success(true);
        }
        public final void requestWriteStoragePermission(Activity activity, final MethodChannel.Result result) {
            Intrinsics.checkNotNullParameter(activity,"activity");
            Intrinsics.checkNotNullParameter(result,"result");
            // An existing grant answers true immediately; otherwise the request is made with code
            // 110.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                result.success(true);
                return;
            }
            requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 110, result);
        }
        public final void requestPermission(final Activity activity, String permission, int requestCode, final MethodChannel.Result result) {
            Intrinsics.checkNotNullParameter(activity,"activity");
            Intrinsics.checkNotNullParameter(permission,"permission");
            Intrinsics.checkNotNullParameter(result,"result");
            // The result is stored under requestCode before the dialog is requested; this method
            // never answers it itself.
            getPendingResults().put(requestCode, new PermissionRequest(result, permission));
            ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
        }
        public PermissionHelper() { }
        /**
         * Takes a marker that is never read and delegates to the no-argument constructor; the
         * static helper field passes null.
         */
        public PermissionHelper(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Counts activities that are between onStart and onStop across the whole application, to tell
     * when the app as a whole goes to the background or comes back.
     */
    private final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities started and not yet stopped.
         */
        private int startedCount;
        /**
         * False until the first start, so the app's first launch is not reported as entering the
         * foreground.
         */
        private boolean hasStarted;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Intrinsics.checkNotNullParameter(activity,"activity");
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
            Intrinsics.checkNotNullParameter(activity,"activity");
        }
        @Override
        public void onActivityPaused(Activity activity) {
            Intrinsics.checkNotNullParameter(activity,"activity");
        }
        @Override
        public void onActivityResumed(Activity activity) {
            Intrinsics.checkNotNullParameter(activity,"activity");
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Intrinsics.checkNotNullParameter(activity,"activity");
            Intrinsics.checkNotNullParameter(outState,"outState");
        }
        @Override
        public void onActivityStarted(Activity activity) {
            Intrinsics.checkNotNullParameter(activity,"activity");
            // Example: at launch A starts, the count becomes 1 and hasStarted is false, so no
            // event fires. Home stops A, the count becomes 0, and enter_background fires.
            // Returning starts A, the count becomes 1 with hasStarted true, and enter_foreground
            // fires. Going from A to B starts B before A stops, so the count goes 2 then 1 and no
            // event fires.
            ++this.startedCount;
            if(this.startedCount == 1 && this.hasStarted)
                dispatchLifecycleEvent(CoreLibPlugin.this,"enter_foreground");
            this.hasStarted = true;
        }
        @Override
        public void onActivityStopped(Activity activity) {
            Intrinsics.checkNotNullParameter(activity,"activity");
            --this.startedCount;
            if(this.startedCount == 0)
                dispatchLifecycleEvent(CoreLibPlugin.this,"enter_background");
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding,"binding");
        // The callbacks are registered on the Application, so they see every activity of the app,
        // not only the Flutter one.
        Application app = binding.getActivity().getApplication();
        if (app != null)
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Stored in the static field that exit, check_permission and openUnknownSourcesSettings
        // read.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        // Calls made while detached see a null activity and answer false or an error. The callbacks
        // go too, so no events reach a detached plugin and a new attach registers them only once.
        if (activity != null)
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding,"binding");
        // A config-change reattach only swaps the activity; the lifecycle callbacks are still
        // registered from the first attach.
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Clears only the activity; the callbacks stay registered, because the reattach that
        // follows does not register them again.
        activity = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding,"binding");
        if(this.channel != null) {
            // After this, incoming calls on the channel no longer reach this instance.
            this.channel.setMethodCallHandler(null);
        }
    }

    /**
     * Sends the event name to Dart as method app_lifecycle_changed without waiting for a reply;
     * before onAttachedToEngine sets the channel, nothing is sent.
     */
    public final void sendLifecycleEvent(String event) {
        if (channel != null)
            channel.invokeMethod("app_lifecycle_changed", event);
    }

    /**
     * True means the settings screen was launched with request code 111, not that the permission
     * was granted.
     */
    public final boolean openUnknownSourcesSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        Activity activity = CoreLibPlugin.activity;
        if (activity == null) return false;
        Intent intent = new Intent(
                android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 111);
        return true;
    }

    /**
     * Raw-typed accessor through which PermissionHelper stores its entries.
     */
    public static final HashMap getPendingResults(){
        return pendingResults;
    }

    /**
     * Static bridge through which ForegroundTracker reaches sendLifecycleEvent on its outer
     * plugin.
     */
    public static final void dispatchLifecycleEvent(CoreLibPlugin plugin,String name) {
        plugin.sendLifecycleEvent(name);
    }
}
