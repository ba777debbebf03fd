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

import c5.g_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o3.k_2;
import o3.l_2;

import r4.n_2;

import s4.i_2;
import s4.j_2;

/**
 * Answers calls arriving on the "core_lib_flutter" channel and reports foreground and background
 * changes back on it.
 */
public final class CoreLibPlugin implements h3.a_2, l_2.c_2, i3.a_2 {
    public l_2 channel;
    public Context context;
    @SuppressLint("StaticFieldLeak")
    public static Activity activity;
    public static final PermissionHelper helper = new PermissionHelper(null);

    /**
     * Keyed by request code, 100 for install and 110 for storage; a new request with the same code
     * replaces the earlier entry.
     */
    public static HashMap<Integer, PermissionRequest> pendingResults = new HashMap<>();

    public final ForegroundTracker lifecycleCallbacks = new ForegroundTracker();

    @Override
    public void onAttachedToEngine(@NonNull h3.a_2.b_2 binding) {
        c5.l_2.e(binding,"binding");
        channel = new l_2(binding.b(), "core_lib_flutter");
        channel.e(this);
        Context applicationContext = binding.a();
        c5.l_2.d(applicationContext,"binding.applicationContext");
        // Every call below uses this application context, which is why activity-starting helpers
        // add NEW_TASK.
        context = applicationContext;
    }

    @Override
    public void onMethodCall(@NonNull k_2 call, @NonNull final l_2.d_2 result) {
        c5.l_2.e(call,"call");
        c5.l_2.e(result,"result");
        // Arguments are cast directly, so a wrong type throws ClassCastException and is reported
        // by the catch below.
        try
        {
            Object arg;
            Map<?, ?> map;
            String method = call.a;
            if (method != null)
                switch (method)
                {
                    // Neither branch replies through result: with no activity the call just
                    // returns, otherwise the activity is finished.
                    case "exit":
                    {
                        Activity activity = CoreLibPlugin.activity;
                        if (activity == null)
                            return;
                        activity.finish();
                        return;
                    }
                    case "aes_cbc":
                        String action = (String)call.a("action");
                        String key = (String)call.a("key");
                        String iv = (String)call.a("iv");
                        byte[] content = (byte[])call.a("content");
                        // Padding is fixed to PKCS7Padding; any other action, including null,
                        // breaks out to result.c().
                        if(c5.l_2.a(action, "decrypt")) {
                            result.a(AesCipher.decrypt(content, key, iv, "PKCS7Padding"));
                            return;
                        }
                        else if(c5.l_2.a(action, "encrypt")) {
                            result.a(AesCipher.encrypt(content, key, iv, "PKCS7Padding"));
                            return;
                        }
                        else
                            break;
                    case "get_os_arch":
                        result.a(DeviceUtils.instance.getArch());
                        return;
                    case "get_device_info":
                        result.a(DeviceUtils.instance.getDeviceInfo());
                        return;
                    case "meta_string":
                    {
                        PackageManager pm = context.getPackageManager();
                        ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                        // metaData is null when the manifest declares no meta-data, and the
                        // resulting exception is reported as an error; a missing name replies
                        // null.
                        result.a(ai.metaData.getString((String)call.a("name")));
                        return;
                    }
                    case "get_signature":
                        PackageManager pm = context.getPackageManager();
                        @SuppressLint("PackageManagerGetSignatures")
                        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                        // Only the first signature is returned, as a hex character string.
                        result.a(packageInfo.signatures[0].toCharsString());
                        return;
                    case "is_app_installed":
                        arg = (String)call.a("app_package_name");
                        // A missing package name answers false rather than an error.
                        if ((String)arg == null)
                        {
                            result.a(false);
                            return;
                        }
                        result.a(DeviceUtils.instance.isAppInstalled(context, (String)arg));
                        return;
                    case "open_url":
                        arg = (String)call.a("url");
                        if ((String)arg == null)
                        {
                            result.a(false);
                            return;
                        }
                        DeviceUtils.instance.openUrl(context, (String)arg);
                        result.a(true);
                        return;
                    case "filter_available_markets":
                        arg = (List)call.a("markets");
                        if ((List)arg != null)
                        {
                            ArrayList<MarketInfo> available = new ArrayList<>();
                            // Entries that are not maps are dropped; the remaining ones are kept
                            // in input order only if the market is available.
                            for (Object element : (List<?>)arg)
                            {
                                map = element instanceof Map ? (Map<?, ?>)element : null;
                                MarketInfo mi = (MarketInfo)null;
                                if (map != null)
                                {
                                    mi = new MarketInfo(map);
                                    if (!mi.isAvailable(context))
                                    {
                                        mi = (MarketInfo)null;
                                    }
                                }
                                if (mi != null)
                                    available.add(mi);
                            }
                            ArrayList<Map<?, ?>> values = new ArrayList<>(j_2.k(available, 10));
                            for(MarketInfo item : available)
                                values.add(item.getValues());
                            result.a(values);
                        }
                        // arg is not reassigned between the two checks, so exactly one reply is
                        // sent.
                        if ((List)arg == null)
                            result.a(i_2.e());
                        return;
                    case "open_market":
                        String packageName = (String)call.a("app_package_name");
                        if (packageName == null)
                        {
                            result.a(false);
                            return;
                        }
                        arg = (Map)call.a("market");
                        if ((Map)arg != null)
                        {
                            MarketInfo marketInfo = new MarketInfo((Map)arg);
                            result.a(marketInfo.openMarket(context, packageName));
                        }
                        // arg is not reassigned between the two checks, so exactly one reply is
                        // sent.
                        if ((Map)arg == null)
                            result.a(false);
                        return;
                    case "launch_app":
                        arg = (String) call.a("app_package_name");
                        if ((String)arg == null)
                        {
                            result.a(false);
                            return;
                        }
                        DeviceUtils.instance.launchApp(context, (String)arg);
                        result.a(n_2.a);
                        return;
                    case "open_settings":
                        arg = (String) call.a("name");
                        // A null or unrecognised settings name breaks out to result.c().
                        if (arg == null) break;
                        switch ((String)arg)
                        {
                            case "unknown_app_sources":
                                result.a(openUnknownSourcesSettings());
                                return;
                            default: break;
                        }
                        break;
                    case "check_permission":
                    {
                        Activity activity = CoreLibPlugin.activity;
                        if (activity == null)
                        {
                            // Permission requests need an activity, so without one the reply is
                            // the "container_not_attached" error.
                            result.b("container_not_attached", (String) null, (Object) null);
                            return;
                        }
                        arg = (String) call.a("name");
                        if (arg == null)
                            break;
                        switch ((String)arg)
                        {
                            case "write_external_storage":
                                // If the permission is already granted the reply comes at once;
                                // otherwise result waits in pendingResults.
                                helper.requestWriteStoragePermission(activity, result);
                                return;
                            case "install":
                                helper.requestInstallPermission(activity, result);
                                return;
                        }
                        break;
                    }
                    case "get_cache_folder":
                        result.a(DeviceUtils.instance.getCacheFolder(context));
                        return;
                }
            // Reached for a null method name, an unknown method, or a case that breaks.
            result.c();
        }
        catch(Exception e) {
            // Any exception, including failed casts and package lookups, is reported with its
            // simple class name and message.
            result.b(e.getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    public static final class PermissionHelper {
        public final void requestInstallPermission(Activity activity, final l_2.d_2 result) {
            c5.l_2.e(activity,"activity");
            c5.l_2.e(result,"result");
            // Below API 26 there is no install-permission check, so the answer is true at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !activity.getPackageManager().canRequestPackageInstalls())
                requestPermission(activity, "android.permission.REQUEST_INSTALL_PACKAGES", 100, result);
            else
                result.a(true);
        }
        public final void requestWriteStoragePermission(Activity activity, final l_2.d_2 result) {
            c5.l_2.e(activity,"activity");
            c5.l_2.e(result,"result");
            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                result.a(true);
                return;
            }
            requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 110, result);
        }
        public final void requestPermission(final Activity activity, String permission, int requestCode, final l_2.d_2 result) {
            c5.l_2.e(activity,"activity");
            c5.l_2.e(permission,"permission");
            c5.l_2.e(result,"result");
            // The result is stored before the request is made, so it is already present when the
            // answer arrives.
            getPendingResults().put(requestCode, new PermissionRequest(result, permission));
            ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
        }
        public PermissionHelper() { }
        /**
         * The argument is ignored; this behaves like the no-argument constructor.
         */
        public PermissionHelper(g_2 marker) {
            this();
        }
    }

    /**
     * Counts started activities across the whole app, so switching between activities does not
     * look like leaving the app.
     */
    private final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private int startedCount;
        private boolean hasStarted;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            c5.l_2.e(activity,"activity");
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
            c5.l_2.e(activity,"activity");
        }
        @Override
        public void onActivityPaused(Activity activity) {
            c5.l_2.e(activity,"activity");
        }
        @Override
        public void onActivityResumed(Activity activity) {
            c5.l_2.e(activity,"activity");
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            c5.l_2.e(activity,"activity");
            c5.l_2.e(outState,"outState");
        }
        @Override
        public void onActivityStarted(Activity activity) {
            c5.l_2.e(activity,"activity");
            ++this.startedCount;
            // hasStarted skips the very first start, so app launch sends nothing and only a return
            // from background sends enter_foreground.
            if(this.startedCount == 1 && this.hasStarted)
                dispatchLifecycleEvent(CoreLibPlugin.this,"enter_foreground");
            this.hasStarted = true;
        }
        @Override
        public void onActivityStopped(Activity activity) {
            c5.l_2.e(activity,"activity");
            --this.startedCount;
            // With A started (1), B started (2), then A stopped (1), no event fires; only the last
            // stop, back to 0, sends enter_background.
            if(this.startedCount == 0)
                dispatchLifecycleEvent(CoreLibPlugin.this,"enter_background");
        }
    }

    @Override
    public void onAttachedToActivity(i3.c_2 binding) {
        c5.l_2.e(binding,"binding");
        // Registered on the Application so it sees every activity, not only the attached one.
        Application app = binding.getActivity().getApplication();
        if (app != null)
            app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)lifecycleCallbacks);
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        // Calls made while detached see a null activity and answer false or an error.
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(i3.c_2 binding) {
        c5.l_2.e(binding,"binding");
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull h3.a_2.b_2 binding) {
        c5.l_2.e(binding,"binding");
        if(this.channel != null) {
            // Calls stop being handled here, but the channel field stays set.
            this.channel.e(null);
        }
    }

    public final void sendLifecycleEvent(String event) {
        // Before attachment the channel is null and the event is dropped.
        if (channel != null)
            channel.c("app_lifecycle_changed", event);
    }

    public final boolean openUnknownSourcesSettings() {
        // The unknown-app-sources settings screen exists only from API 26; older versions answer
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        Activity activity = CoreLibPlugin.activity;
        if (activity == null) return false;
        Intent intent = new Intent(
                android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        // Request code 111 stays distinct from the permission request codes 100 and 110.
        activity.startActivityForResult(intent, 111);
        return true;
    }

    public static final HashMap getPendingResults(){
        return pendingResults;
    }

    public static final void dispatchLifecycleEvent(CoreLibPlugin plugin,String name) {
        plugin.sendLifecycleEvent(name);
    }
}
