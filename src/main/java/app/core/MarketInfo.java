/*
 * Wraps one market description map received from Dart and reads its url, package and manufacturer
 * entries. A missing or non-string value reads as null, or as an empty package name. The plugin
 * uses isAvailable to filter markets and openMarket to send an app's store link to the market's
 * own package.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class MarketInfo {
    /**
     * Kept exactly as received and returned as is by getValues, so filtering can answer the
     * original maps.
     */
    public final Map<?,?> values;

    public MarketInfo(Map<?,?> encoded) {
        Intrinsics.checkNotNullParameter(encoded,"encoded");
        values = encoded;
    }

    public final Map<?, ?> getValues() {
        return values;
    }

    public final String getManufacturer() {
        Object w = values.get("manufacturer");
        return w instanceof String? (String)w : null;
    }

    public final String getPackageName() {
        Object w = values.get("package");
        return w instanceof String? (String)w : "";
    }

    public final String getUrl() {
        Object w = values.get("url");
        return w instanceof String? (String)w : null;
    }

    @SuppressLint("WrongConstant")
    public final boolean isAvailable(Context context) {
        Intrinsics.checkNotNullParameter(context,"context");
        // Markets with a URL are always available
        String url = getUrl();
        if(url != null && url.length() != 0) { return true; }
        // Without a URL, the market counts as available only when getApplicationInfo finds its
        // package. NameNotFoundException means it is not installed, which answers false.
        try
        {
            Intrinsics.checkNotNullExpressionValue(context.getPackageManager().getApplicationInfo(this.getPackageName(), 0),"context.packageManager.g\u2026ationInfo(packageName, 0)");
        }
        catch (PackageManager.NameNotFoundException ignored) {return false;}
        return true;
    }

    @SuppressLint("WrongConstant")
    public final boolean openMarket(Context context, String appPackageName) {
        Intrinsics.checkNotNullParameter(context,"context");
        Intrinsics.checkNotNullParameter(appPackageName,"appPackageName");
        try
        {
            final Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intrinsics.checkNotNullExpressionValue(uri,"parse(\"market://details?id=$appPackageName\")");
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(this.getPackageName());
            //noinspection WrongConstant
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        String manufacturer = getManufacturer();
        if(manufacturer == null) { manufacturer = ""; }
        // Example: package p with no manufacturer gives "p " with a trailing space.
        return getPackageName() + ' ' + manufacturer;
    }


}
