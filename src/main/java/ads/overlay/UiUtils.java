package ads.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Sizes and app details for the overlay's bar and countdown label.
 */
public final class UiUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Drawable getIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static CharSequence getTitle(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    // Today's date in the user's date format.
    public static String getSubtitle(Context context) {
        return DateFormat.getDateFormat(context).format(new Date());
    }

    // The status bar's height in pixels, 0 when the system defines none.
    public static int getTopInset() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
