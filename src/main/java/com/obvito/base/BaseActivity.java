/*
 * Shared base for the app's activities. On creation it paints a white status bar with dark icons.
 * It also offers helpers that subclasses call: orientation chosen by screen size, the app's label,
 * and a market channel read from manifest metadata. A subclass that sets its own bar colour must
 * do so after super.onCreate, because that call applies the white bar.
 */
package com.obvito.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Accent colour that subclasses read for links, bar tints and buttons.
     */
    public int themeColor = -16776961;

    public static void adaptOrientation(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(displayMetrics);
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Pixels divided by density give dp. For example, a 1080x2400 px screen at density 3.0 is
        // 360x800 dp; its shorter side is under 540, so it is locked to portrait.
        float widthDp = widthPixels / density;
        float heightDp = displayMetrics.heightPixels / density;
        // Large screens may rotate freely, smaller ones are kept in portrait.
        activity.setRequestedOrientation(Math.max(widthDp, heightDp) >= 720.0f && Math.min(widthDp, heightDp) >= 540.0f
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public String getAppName() {
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing package leaves applicationInfo null and yields an empty name instead of
        // throwing.
        return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "");
    }

    public String getMarketChannel() {
        try {
            // Without GET_META_DATA, metaData is null.
            BaseBundle bundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            // If the MARKET_CHANNEL key is absent, getString returns null, not an empty string.
            return bundle != null ? bundle.getString("MARKET_CHANNEL") : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // White status bar with dark status bar icons.
    public void setImmersiveStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(Color.WHITE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setImmersiveStatusBar();
    }
}
