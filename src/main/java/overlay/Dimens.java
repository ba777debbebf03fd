package overlay;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import kotlin.jvm.internal.Intrinsics;

/**
 * Display sizes for ad requests.
 */
public final class Dimens {

    private Dimens() {
    }

    /**
     * The metrics of the activity's display.
     */
    public static DisplayMetrics metrics(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Pixels to dp at the system density, e.g. 1080 px at density 3 gives 360.0.
     */
    public static float toDp(int px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

}
