/*
 * Gathers device facts and starts other apps for the plugin through one shared instance. Emulator
 * detection runs once, when the class loads, and its result is kept in a static flag that
 * getDeviceInfo reports inverted. The cache folder path is resolved on the first request and kept
 * in a static field. The package helpers judge installation by whether a launch intent exists, and
 * the start helpers use whatever context is passed in.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Map;

import kotlin.text.StringsKt;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

public final class DeviceUtils {
    /**
     * The single shared instance; the class keeps no per-instance state.
     */
    public static final DeviceUtils instance = new DeviceUtils();

    /**
     * SDK level is a boxed int, the other Build values are strings, and is_physical_device is the
     * inverse of isEmulator.
     */
    public final Map<String, Object> getDeviceInfo() {
        return MapsKt.mapOf(
                TuplesKt.to("manufacturer", Build.MANUFACTURER),
                TuplesKt.to("model", Build.MODEL),
                TuplesKt.to("os_version", Build.VERSION.RELEASE),
                TuplesKt.to("android_sdk_version", Build.VERSION.SDK_INT),
                TuplesKt.to("is_physical_device", !isEmulator)
        );
    }

    /**
     * Set once in the static block below and never changed afterwards.
     */
    public static final boolean isEmulator;
    // Detects an emulator from the build properties
    static {
        // A match on any test sets the flag. All tests pass ignoreCase false, so they are
        // case-sensitive prefix or substring checks. Brand and device must both start with generic
        // to count.
        boolean emulator = false;
        String brand = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(brand,"BRAND");
        if (StringsKt.startsWith(brand, "generic", false)) {
            String device = Build.DEVICE;
            Intrinsics.checkNotNullExpressionValue(device,"DEVICE");
            if (StringsKt.startsWith(device, "generic", false))
                emulator = true;
        }
        // The rest of the chain runs only when the brand and device pair did not match, and the
        // first hit stops it. Example: a HARDWARE value containing ranchu matches without MODEL,
        // MANUFACTURER or PRODUCT being read.
        if (!emulator) {
            String fingerprint = Build.FINGERPRINT;
            Intrinsics.checkNotNullExpressionValue(fingerprint,"FINGERPRINT");
            if (StringsKt.startsWith(fingerprint, "generic", false)) {
                emulator = true;
            } else if (StringsKt.startsWith(fingerprint, "unknown", false))
                emulator = true;
            else {
                String hardware = Build.HARDWARE;
                Intrinsics.checkNotNullExpressionValue(hardware,"HARDWARE");
                if (StringsKt.contains(hardware,"goldfish", false)) {
                    emulator = true;
                } else {
                    Intrinsics.checkNotNullExpressionValue(hardware,"HARDWARE");
                    if (StringsKt.contains(hardware,"ranchu", false)) {
                        emulator = true;
                    } else {
                        String model = Build.MODEL;
                        Intrinsics.checkNotNullExpressionValue(model,"MODEL");
                        if (StringsKt.contains(model,"google_sdk", false)
                                || StringsKt.contains(model,"Emulator", false)
                                || StringsKt.contains(model,"Android SDK built for x86", false)) {
                            emulator = true;
                        } else {
                            String manufacturer = Build.MANUFACTURER;
                            Intrinsics.checkNotNullExpressionValue(manufacturer,"MANUFACTURER");
                            if (StringsKt.contains(manufacturer,"Genymotion", false)) {
                                emulator = true;
                            } else {
                                String product = Build.PRODUCT;
                                Intrinsics.checkNotNullExpressionValue(product,"PRODUCT");
                                if (StringsKt.contains(product,"sdk_google", false)) {
                                    emulator = true;
                                } else {
                                    Intrinsics.checkNotNullExpressionValue(product,"PRODUCT");
                                    if (StringsKt.contains(product,"google_sdk", false)) {
                                        emulator = true;
                                    } else {
                                        Intrinsics.checkNotNullExpressionValue(product,"PRODUCT");
                                        if (StringsKt.contains(product,"sdk", false)) {
                                            emulator = true;
                                        } else {
                                            Intrinsics.checkNotNullExpressionValue(product,"PRODUCT");
                                            if (StringsKt.contains(product,"sdk_x86", false)) {
                                                emulator = true;
                                            } else {
                                                Intrinsics.checkNotNullExpressionValue(product,"PRODUCT");
                                                if (StringsKt.contains(product,"vbox86p", false)) {
                                                    emulator = true;
                                                } else {
                                                    Intrinsics.checkNotNullExpressionValue(product,"PRODUCT");
                                                    if (StringsKt.contains(product,"emulator", false)) {
                                                        emulator = true;
                                                    } else {
                                                        Intrinsics.checkNotNullExpressionValue(product,"PRODUCT");
                                                        if (StringsKt.contains(product,"simulator", false))
                                                            emulator = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        isEmulator = emulator;
    }

    /**
     * Cached folder path ending in File.separator, shared by all callers; null until the first
     * successful getCacheFolder.
     */
    public static String cachePath;

    public final String getCacheFolder(Context context) {
        Intrinsics.checkNotNullParameter(context,"context");
        // Only the first successful call consults the context; later calls answer the cached
        // string. The external cache is preferred and the internal cache directory is the
        // fallback. When neither exists, null is answered without caching, so a later call tries
        // again. Example: a directory path p is stored as p followed by the separator.
        if (cachePath == null) {
            File cachePath = getExternalCacheDir(context);
            if(cachePath == null)
                cachePath = context.getCacheDir();
            if(cachePath == null)
                return null;
            DeviceUtils.cachePath = cachePath.getPath() + File.separator;
        }
        return cachePath;
    }

    public final File getExternalCacheDir(Context context) {
        Intrinsics.checkNotNullParameter(context,"context");
        // The literal mounted is the value of Environment.MEDIA_MOUNTED. Any other storage state
        // answers null, so getCacheFolder falls back to the internal cache.
        if (Intrinsics.areEqual("mounted", Environment.getExternalStorageState()))
            return context.getExternalCacheDir();
        return null;
    }

    /**
     * Answers the JVM os.arch system property, which is null if the property is not set.
     */
    public final String getArch() { return System.getProperty("os.arch"); }

    public final boolean isAppInstalled(Context context, String packageName) {
        Intrinsics.checkNotNullParameter(context,"context");
        Intrinsics.checkNotNullParameter(packageName,"packageName");
        PackageManager pm = context.getPackageManager();
        Intrinsics.checkNotNullExpressionValue(pm,"context.getPackageManager()");
        // A package counts as installed only when it has a launch intent, so an installed app
        // without a launcher activity reports false.
        return pm.getLaunchIntentForPackage(packageName) != null;
    }

    public final boolean launchApp(Context context, String packageName) {
        Intrinsics.checkNotNullParameter(context,"context");
        Intrinsics.checkNotNullParameter(packageName,"packageName");
        // getLaunchIntentForPackage gives null when the package is missing or has no launchable
        // activity; then nothing is started and the answer is false.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return false;
        context.startActivity(intent);
        return true;
    }

    public final void openUrl(Context context, String url) {
        Intrinsics.checkNotNullParameter(context,"context");
        Intrinsics.checkNotNullParameter(url,"url");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the plugin passes its application context, which is not an
        // Activity. If no app handles the URL, startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
