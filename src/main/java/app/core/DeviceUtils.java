package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import c5.l_2;

import java.io.File;
import java.util.Map;

import k5.n_2;
import k5.o_2;

import r4.k_2;

import s4.z_2;

/**
 * Stateless helpers used through the shared instance; cachePath and isEmulator are static and
 * shared by every caller.
 */
public final class DeviceUtils {
    public static final DeviceUtils instance = new DeviceUtils();

    /**
     * is_physical_device is the inverse of isEmulator; android_sdk_version is an int, the other
     * values are strings.
     */
    public final Map<String, Object> getDeviceInfo() {
        return z_2.f(
                k_2.a("manufacturer", Build.MANUFACTURER),
                k_2.a("model", Build.MODEL),
                k_2.a("os_version", Build.VERSION.RELEASE),
                k_2.a("android_sdk_version", Build.VERSION.SDK_INT),
                k_2.a("is_physical_device", !isEmulator)
        );
    }

    /**
     * Computed once when the class loads and never changes afterwards.
     */
    public static final boolean isEmulator;
    // Detects an emulator from the build properties
    static {
        // The tests form one chain: each runs only when every earlier one failed, and the first
        // match sets the flag.
        boolean emulator = false;
        String brand = Build.BRAND;
        l_2.d(brand,"BRAND");
        // A matching brand alone is not enough; the device must match too before the later tests
        // are skipped.
        if (n_2.r(brand, "generic", false, 2, null)) {
            String device = Build.DEVICE;
            l_2.d(device,"DEVICE");
            if (n_2.r(device, "generic", false, 2, null))
                emulator = true;
        }
        // Build properties can differ between emulator images, so several fields are tried in turn
        // before the device counts as physical.
        if (!emulator) {
            String fingerprint = Build.FINGERPRINT;
            l_2.d(fingerprint,"FINGERPRINT");
            if (n_2.r(fingerprint, "generic", false, 2, null)) {
                emulator = true;
            } else if (n_2.r(fingerprint, "unknown", false, 2, null))
                emulator = true;
            else {
                String hardware = Build.HARDWARE;
                l_2.d(hardware,"HARDWARE");
                if (o_2.u(hardware,"goldfish",false,2, null)) {
                    emulator = true;
                } else {
                    l_2.d(hardware,"HARDWARE");
                    if (o_2.u(hardware,"ranchu",false,2, null)) {
                        emulator = true;
                    } else {
                        String model = Build.MODEL;
                        l_2.d(model,"MODEL");
                        if (o_2.u(model,"google_sdk",false,2, null)
                                || o_2.u(model,"Emulator",false,2,null)
                                || o_2.u(model,"Android SDK built for x86",false,2,null)) {
                            emulator = true;
                        } else {
                            String manufacturer = Build.MANUFACTURER;
                            l_2.d(manufacturer,"MANUFACTURER");
                            if (o_2.u(manufacturer,"Genymotion",false,2,null)) {
                                emulator = true;
                            } else {
                                String product = Build.PRODUCT;
                                l_2.d(product,"PRODUCT");
                                if (o_2.u(product,"sdk_google",false,2, null)) {
                                    emulator = true;
                                } else {
                                    l_2.d(product,"PRODUCT");
                                    if (o_2.u(product,"google_sdk",false,2, null)) {
                                        emulator = true;
                                    } else {
                                        l_2.d(product,"PRODUCT");
                                        if (o_2.u(product,"sdk",false,2, null)) {
                                            emulator = true;
                                        } else {
                                            l_2.d(product,"PRODUCT");
                                            if (o_2.u(product,"sdk_x86",false,2, null)) {
                                                emulator = true;
                                            } else {
                                                l_2.d(product,"PRODUCT");
                                                if (o_2.u(product,"vbox86p",false,2, null)) {
                                                    emulator = true;
                                                } else {
                                                    l_2.d(product,"PRODUCT");
                                                    if (o_2.u(product,"emulator",false,2, null)) {
                                                        emulator = true;
                                                    } else {
                                                        l_2.d(product,"PRODUCT");
                                                        if (o_2.u(product,"simulator",false,2, null))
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
     * Set on the first successful lookup and reused from then on; a null result is not stored, so
     * the next call tries again.
     */
    public static String cachePath;

    public final String getCacheFolder(Context context) {
        l_2.e(context,"context");
        if (cachePath == null) {
            // External cache is preferred; the internal cache directory is used when external
            // storage is not mounted or has no cache directory.
            File cachePath = getExternalCacheDir(context);
            if(cachePath == null)
                cachePath = context.getCacheDir();
            if(cachePath == null)
                return null;
            // Stored with a trailing separator so callers can append a file name directly.
            DeviceUtils.cachePath = cachePath.getPath() + File.separator;
        }
        return cachePath;
    }

    public final File getExternalCacheDir(Context context) {
        l_2.e(context,"context");
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (l_2.a("mounted", Environment.getExternalStorageState()))
            return context.getExternalCacheDir();
        return null;
    }

    /**
     * Returns null if the property is not set.
     */
    public final String getArch() { return System.getProperty("os.arch"); }

    public final boolean isAppInstalled(Context context, String packageName) {
        l_2.e(context,"context");
        l_2.e(packageName,"packageName");
        PackageManager pm = context.getPackageManager();
        l_2.d(pm,"context.getPackageManager()");
        // Only packages with a launcher entry count as installed; an installed app without one
        // reports false.
        return pm.getLaunchIntentForPackage(packageName) != null;
    }

    public final void launchApp(Context context, String packageName) {
        l_2.e(context,"context");
        l_2.e(packageName,"packageName");
        // getLaunchIntentForPackage gives null when the package is missing or has no launchable
        // activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    public final void openUrl(Context context, String url) {
        l_2.e(context,"context");
        l_2.e(url,"url");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the caller passes an application context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
