package com.obvito.base;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * -16776961 is 0xFF0000FF, opaque blue. Subclasses override it to tint their UI.
     */
    public int themeColor = -16776961;

    public static void adaptOrientation(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // The comparison is in dp so the result does not depend on pixel density. For example,
        // 1600x2560 px at density 2 is 800x1280 dp, which passes both limits.
        float widthDp = widthPixels / density;
        float heightDp = displayMetrics.heightPixels / density;
        // Large screens may rotate freely, smaller ones are kept in portrait.
        activity.setRequestedOrientation(Math.max(widthDp, heightDp) >= 720.0f && Math.min(widthDp, heightDp) >= 540.0f ? -1 : 1);
    }

    public String getAppName() {
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string when the package lookup fails.
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "");
    }

    public String getMarketChannel() {
        try {
            // Flag 128 is GET_META_DATA; without it metaData is null.
            BaseBundle bundle = getPackageManager().getApplicationInfo(getPackageName(), 128).metaData;
            return bundle != null ? bundle.getString("MARKET_CHANNEL") : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // White status bar with dark status bar icons.
    public void setImmersiveStatusBar() {
        Window window = getWindow();
        // Drawing system bar backgrounds is required for setStatusBarColor to apply. Translucent
        // status is cleared because it would override the colour.
        window.addFlags(Integer.MIN_VALUE);
        window.clearFlags(67108864);
        window.getDecorView().setSystemUiVisibility(8192);
        window.setStatusBarColor(-1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs for every subclass, which can call it again or restyle the bar afterwards.
        setImmersiveStatusBar();
    }
}
