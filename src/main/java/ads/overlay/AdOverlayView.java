/*
 * Shows a full-screen splash overlay on an activity while it asks ad vendors, one at a time in
 * weighted random order, to fetch and show an ad, and reports each step as an AdsLibFlutterPlugin
 * splash event. start builds the background container, bottom branding bar and countdown views,
 * attaches the overlay, locks portrait, arms a force-close timer and requests the first vendor.
 * Vendor controllers report back through handleError and onShown; a failure moves on to the next
 * vendor, and once no vendor is left tryClose runs. closeAd restores the saved orientation, sends
 * the close event and detaches the overlay, while minPresentDuration and the force-close timer
 * bound how long the overlay stays up.
 */
package ads.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvito.lib.flutter.ads.base.AdsLibFlutterPlugin;
import com.obvito.lib.flutter.ads.base.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.random.Random;

/**
 * The lint check is suppressed because the only constructor takes an Activity instead of the
 * standard view constructor signatures.
 */
@SuppressLint({"ViewConstructor"})
public class AdOverlayView extends FrameLayout {
    // Singleton holding the weighted pick, called as Companion.pickWeightedKey.
    public static final Companion Companion = new Companion();
    // Host activity; the overlay is added to its content view, and its requested orientation is
    // changed and later restored.
    public final Activity activity;
    public Accessory accessory;
    // Vendor key to factory; loadNextVendor removes each entry it picks, so a vendor is requested
    // at most once per overlay.
    public final HashMap<String, AccessoryFactory> builders;
    public int countdownSeconds;
    public String countdownFormat;
    public int forceCloseDelaySeconds;
    // Pending force close armed by start; onShown cancels it and sets it to null once an ad
    // appears.
    public TaskTimer forceCloseTimer;
    // Orientation saved in start before portrait is forced; closeAd puts it back.
    public int originalOrientation;
    // Controller for the vendor currently being requested, replaced on each loadNextVendor.
    public AccessoryController loader;
    // Milliseconds; a value of zero or less turns off the minimum in tryClose.
    public long minPresentDuration;
    // Wall-clock time at which start attached the overlay, the base for the elapsed time in
    // tryClose.
    public long shownAtMillis;
    // Set by onShown; decides whether the close event carries loaded_vendor.
    public boolean shown;
    // Key of the vendor last requested, sent in the receive, show and close events.
    public String vendor;
    // Vendor key to relative weight for pickWeightedKey; loadNextVendor removes entries together
    // with builders.
    public final HashMap<String, Integer> weights;

    // Layout settings and view references for the overlay's parts; sizes and margins are in dp and
    // converted with UiUtils.dpToPx where used. The defaults place the countdown 24 dp from the
    // top and 16 dp from the right, with a 92 dp bar holding a 48 dp icon.
    public static final class Accessory {
        /**
         * Full-size frame added first in start, so later views draw above it; start sets its
         * bottom margin to the bar height.
         */
        public final ViewGroup container;
        public int leftMargin;
        public int rightMargin;
        public int bottomMargin;
        public int topMargin;
        public int iconSize;
        public int backgroundColor;
        public int barHeight;
        public int titleTextSize;
        public int subtitleTextSize;
        public int titleColor;
        public int subtitleColor;
        public View iconView;
        public TextView countdownView;
        public View contentView;
        public ViewGroup contentLayout;
        public int gap;

        public Accessory(ViewGroup container) {
            this.container = container;
            this.gap = 4;
            this.topMargin = 24;
            this.barHeight = 92;
            this.iconSize = 48;
            this.rightMargin = 16;
            this.backgroundColor = -1;
            this.titleColor = -570425344;
            this.subtitleColor = -1979711488;
            this.titleTextSize = 20;
            this.subtitleTextSize = 16;
        }

        public final int getBackgroundColor() {
            return this.backgroundColor;
        }

        public final int getBarHeight() {
            return this.barHeight;
        }

        public final int getIconSize() {
            return this.iconSize;
        }

        public final int getTitleColor() {
            return this.titleColor;
        }

        public final int getTitleTextSize() {
            return this.titleTextSize;
        }

        public final int getSubtitleColor() {
            return this.subtitleColor;
        }

        public final int getSubtitleTextSize() {
            return this.subtitleTextSize;
        }

        public final View getContentView() {
            return this.contentView;
        }

        public final ViewGroup getContainer() {
            return this.container;
        }

        public final int getBottomMargin() {
            return this.bottomMargin;
        }

        public final int getLeftMargin() {
            return this.leftMargin;
        }

        public final int getRightMargin() {
            return this.rightMargin;
        }

        public final int getTopMargin() {
            return this.topMargin;
        }

        /**
         * Returns the image view that createCountdownLabel stores as the icon view.
         */
        public final View getClickableView() {
            return this.iconView;
        }

        public final TextView getCountdownView() {
            return this.countdownView;
        }

        public final ViewGroup getContentLayout() {
            return this.contentLayout;
        }

        public final void setContentView(View contentView) {
            this.contentView = contentView;
        }

        public final void setIconView(View iconView) {
            this.iconView = iconView;
        }

        public final void setCountdownView(TextView countdownView) {
            this.countdownView = countdownView;
        }

        public final void setContentLayout(ViewGroup contentLayout) {
            this.contentLayout = contentLayout;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        // Picks a key at random, weighted by its value; uniform when all weights are zero.
        public final String pickWeightedKey(Map<String, Integer> weights) {
            Object key;
            int size = weights.size();
            // An empty map returns null, which loadNextVendor treats as no vendor left; a single
            // key is returned without drawing a random number.
            if (size != 0) {
                if (size == 1) {
                    return (String) CollectionsKt.first(weights.keySet());
                }
                int total = CollectionsKt.sumOfInt(weights.values());
                if (total == 0) {
                    key = CollectionsKt.random(weights.keySet(), Random.Default);
                } else {
                    // target is uniform in 0..total-1, and the first entry in map iteration order
                    // whose running sum exceeds it wins. With weights a=2 and b=3 in that order,
                    // total is 5: targets 0–1 pick a (sum 2) and targets 2–4 pick b (sum 5),
                    // giving chances of 2/5 and 3/5.
                    int target = (int) (Math.random() * total);
                    int cumulative = 0;
                    Iterator<Map.Entry<String, Integer>> iterator = weights.entrySet().iterator();
                    Map.Entry<String, Integer> match = null;
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        Map.Entry<String, Integer> entry = iterator.next();
                        if (target < (cumulative += ((Number) entry.getValue()).intValue())) {
                            match = entry;
                            break;
                        }
                    }
                    // match stays null only when no running sum ever exceeds target.
                    key = match == null ? null : match.getKey();
                }
                return (String) key;
            }
            return null;
        }
    }

    // Defaults are a force close after 8 seconds and a 5-second countdown; accessory stays null
    // until start sets it.
    public AdOverlayView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.builders = new HashMap<>();
        this.weights = new HashMap<>();
        this.forceCloseDelaySeconds = 8;
        this.countdownSeconds = 5;
    }

    // A null error means the current vendor delivered its ad.
    public final void handleError(String error) {
        if (error == null) {
            AdsLibFlutterPlugin.Companion.sendSplashEvent("receive", MapsKt.mapOf(TuplesKt.to("vendor", this.vendor)));
        } else {
            // The fail event carries only the error; loadNextVendor then tries the next vendor or
            // closes.
            AdsLibFlutterPlugin.Companion.sendSplashEvent("fail", MapsKt.mapOf(TuplesKt.to("error", error)));
            loadNextVendor();
        }
    }

    // Called when the vendor's ad appears; cancelling the force-close timer keeps it from closing
    // over the ad, and shown makes closeAd report the vendor.
    public final void onShown() {
        AdsLibFlutterPlugin.Companion.sendSplashEvent("show", MapsKt.mapOf(TuplesKt.to("vendor", this.vendor)));
        this.shown = true;
        TaskTimer first = this.forceCloseTimer;
        if (first != null) {
            first.cancel();
        }
        this.forceCloseTimer = null;
    }

    // Builds the bottom branding bar: the icon, then a vertical column with title and subtitle 20
    // dp to its right. accessory must already be set. start uses the returned view's height to
    // reserve room for the bar, and skips the bar if an override returns null.
    public ViewGroup createAccessoryContent(Context context) {
        ViewGroup layout = createBar();
        int iconSize1 = UiUtils.dpToPx(getAccessory().getIconSize());
        ImageView iconImage = new ImageView(context);
        iconImage.setLayoutParams(new LinearLayout.LayoutParams(iconSize1, iconSize1));
        iconImage.setBackground(UiUtils.getIcon(context));
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        TextView titleLabel = new TextView(context);
        titleLabel.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        titleLabel.setText(UiUtils.getTitle(context));
        titleLabel.setTextSize((float) getAccessory().getTitleTextSize());
        titleLabel.setTextColor(getAccessory().getTitleColor());
        titleLabel.setIncludeFontPadding(false);
        TextView dateLabel = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // Gravity 1 is CENTER_HORIZONTAL, which centres the subtitle under the title within the
        // column.
        params.gravity = 1;
        params.topMargin = UiUtils.dpToPx(4);
        dateLabel.setLayoutParams(params);
        String dateString = UiUtils.getSubtitle(context);
        // A null subtitle is shown as empty text.
        dateLabel.setText(dateString == null ? "" : dateString);
        dateLabel.setTextSize((float) getAccessory().getSubtitleTextSize());
        dateLabel.setTextColor(getAccessory().getSubtitleColor());
        dateLabel.setIncludeFontPadding(false);
        dateLabel.getPaint().setFakeBoldText(true);
        LinearLayout labels = new LinearLayout(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-2, -2);
        params2.leftMargin = UiUtils.dpToPx(20);
        labels.setLayoutParams(params2);
        labels.setOrientation(1);
        labels.addView(titleLabel);
        labels.addView(dateLabel);
        layout.addView(iconImage);
        layout.addView(labels);
        return layout;
    }

    // The bar spans the full width and is barHeight dp tall; gravity 80 (BOTTOM) pins it to the
    // bottom of the overlay, and gravity 17 (CENTER) centres its children.
    public final ViewGroup createBar() {
        int barHeight = UiUtils.dpToPx(getAccessory().getBarHeight());
        LinearLayout layout = new LinearLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, barHeight);
        params.gravity = 80;
        layout.setLayoutParams(params);
        layout.setBackgroundColor(getAccessory().getBackgroundColor());
        layout.setGravity(17);
        return layout;
    }

    // The container uses MATCH_PARENT (-1) on both axes so it fills the overlay.
    public Accessory createAccessory(Context context) {
        FrameLayout container = new FrameLayout(context);
        Accessory accessory = new Accessory(container);
        container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return accessory;
    }

    // Each call uses up one vendor. If the map is empty, or the picked key has no builder, it goes
    // to tryClose instead.
    public final void loadNextVendor() {
        String key = Companion.pickWeightedKey(this.weights);
        AccessoryFactory builder = key == null ? null : this.builders.remove(key);
        if (builder == null) {
            tryClose();
            return;
        }
        // Removing the weight keeps the next pick from choosing this vendor again.
        this.weights.remove(key);
        this.vendor = key;
        AdsLibFlutterPlugin.Companion.sendSplashEvent("request", MapsKt.mapOf(TuplesKt.to("vendor", key)));
        // The factory builds the controller from this overlay, and its fetch-and-show function
        // runs at once; the outcome comes back through handleError and onShown.
        AccessoryController loader = builder.createAccessory(this);
        this.loader = loader;
        loader.getFetchAndShow().invoke();
    }

    // Reached from the force-close timer, from tryClose, or from the delayed task that tryClose
    // schedules.
    public final void closeAd() {
        // A close before the force-close delay cancels the timer, so it cannot close a second time.
        if (this.forceCloseTimer != null) {
            this.forceCloseTimer.cancel();
        }
        this.activity.setRequestedOrientation(this.originalOrientation);
        // The close event carries loaded_vendor only after onShown has run; otherwise it has no
        // payload.
        AdsLibFlutterPlugin.Companion.sendSplashEvent("close", this.shown ? MapsKt.mapOf(TuplesKt.to("loaded_vendor", this.vendor)) : null);
        // The overlay is removed only when its parent is a ViewGroup; with no parent the removal
        // is skipped.
        ViewParent parent = getParent();
        ViewGroup parent2 = null;
        if (parent instanceof ViewGroup) {
            parent2 = (ViewGroup) parent;
        }
        if (parent2 != null) {
            parent2.removeView(this);
        }
    }

    public final Accessory getAccessory() {
        return this.accessory;
    }

    public final String getCountdownFormat() {
        return this.countdownFormat;
    }

    public final int getCountdownSeconds() {
        return this.countdownSeconds;
    }

    public int getForceCloseDelaySeconds() {
        return this.forceCloseDelaySeconds;
    }

    public final long getMinPresentDuration() {
        return this.minPresentDuration;
    }

    // Builds the countdown pill, an image followed by text, and stores both views and their layout
    // in accessory. A top margin takes precedence over a bottom one, and a left margin over a
    // right one. With the defaults: topMargin is dpToPx(24) plus the top inset, rightMargin is
    // dpToPx(16), and gravity is 48|5 (TOP|RIGHT).
    public void createCountdownLabel(Context context) {
        LinearLayout layout = new LinearLayout(context);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, UiUtils.dpToPx(18));
        int verticalGravity = 0;
        int gravity = 0;
        if (getAccessory().getTopMargin() > 0) {
            params2.topMargin = UiUtils.dpToPx(getAccessory().getTopMargin()) + UiUtils.getTopInset();
            verticalGravity = 48;
        } else if (getAccessory().getBottomMargin() > 0) {
            // Bottom placement adds the bar height so the pill sits above the bar.
            params2.bottomMargin = UiUtils.dpToPx(getAccessory().getBottomMargin() + getAccessory().getBarHeight());
            verticalGravity = 80;
        }
        if (getAccessory().getLeftMargin() > 0) {
            params2.leftMargin = UiUtils.dpToPx(getAccessory().getLeftMargin());
            gravity = 3;
        } else if (getAccessory().getRightMargin() > 0) {
            params2.rightMargin = UiUtils.dpToPx(getAccessory().getRightMargin());
            gravity = 5;
        }
        // If both margins on an axis are zero, that axis adds nothing to the gravity.
        params2.gravity = gravity | verticalGravity;
        layout.setLayoutParams(params2);
        layout.setPadding(UiUtils.dpToPx(10), UiUtils.dpToPx(2), UiUtils.dpToPx(10), UiUtils.dpToPx(2));
        layout.setGravity(17);
        layout.setBackgroundResource(R.drawable.b);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.a);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        TextView textView = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.leftMargin = UiUtils.dpToPx(2);
        textView.setLayoutParams(params);
        textView.setGravity(16);
        textView.setTextColor(-1);
        // Unit 1 is COMPLEX_UNIT_DIP, so the text is 10 dp.
        textView.setTextSize(1, 10.0f);
        layout.addView(imageView);
        layout.addView(textView);
        getAccessory().setCountdownView(textView);
        getAccessory().setIconView(imageView);
        getAccessory().setContentLayout(layout);
    }

    // Copies the vendor maps, then builds the views. The accessory must exist before
    // createAccessoryContent and createCountdownLabel, because both read its sizes.
    public void start(Map<String, ? extends AccessoryFactory> builders, Map<String, Integer> weights) {
        this.builders.putAll(builders);
        this.weights.putAll(weights);

        setAccessory(createAccessory(this.activity));
        setBackgroundColor(getAccessory().getBackgroundColor());
        addView(getAccessory().getContainer());
        final ViewGroup createAccessoryContent = createAccessoryContent(this.activity);
        if (createAccessoryContent != null) {
            ViewGroup.LayoutParams containerParams = getAccessory().getContainer().getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) (containerParams instanceof FrameLayout.LayoutParams ? containerParams : null);
            if (params != null) {
                // The container's bottom margin equals the bar height in pixels, so the container
                // ends where the bar begins.
                params.bottomMargin = createAccessoryContent.getLayoutParams().height;
            }
            getAccessory().setContentView(createAccessoryContent);
            addView(createAccessoryContent);
        }
        createCountdownLabel(this.activity);
        this.activity.addContentView(this, new ViewGroup.LayoutParams(-1, -1));
        // The current orientation is read before portrait is forced, so closeAd can restore it.
        this.originalOrientation = this.activity.getRequestedOrientation();
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.shownAtMillis = System.currentTimeMillis();
        AdsLibFlutterPlugin.Companion.sendSplashEvent("open", null);

        // Closes the overlay if no ad has been shown in time.
        this.forceCloseTimer = TaskTimer.factory.scheduleOnce(() -> {
            // This is the only path that calls onBeforeClose. With the default 8 seconds the delay
            // is 8 × 1000 = 8000 ms.
            AdOverlayView.this.onBeforeClose();
            AdOverlayView.this.closeAd();
            return Unit.INSTANCE;
        }, getForceCloseDelaySeconds() * 1000L);
        // The first vendor is requested after the timer is armed, so the timer also covers that
        // vendor's load.
        loadNextVendor();
    }

    // Keeps the overlay up for at least minPresentDuration before closing.
    public final void tryClose() {
        long current = System.currentTimeMillis();
        // Example: with a minimum of 3000 ms, shownAtMillis 10000 and now 11200, 1200 ms have
        // passed, so the close is scheduled 1800 ms later. When exactly the minimum has passed, a
        // zero delay is scheduled.
        if (this.minPresentDuration > 0 && current - this.shownAtMillis <= this.minPresentDuration) {
            final AdOverlayView view = this;
            TaskTimer.factory.scheduleOnce(() -> {
                view.closeAd();
                return Unit.INSTANCE;
            }, this.minPresentDuration - (current - this.shownAtMillis));
            return;
        }
        closeAd();
    }

    // Empty hook for subclasses, run just before the force-close timer closes the overlay.
    public void onBeforeClose() {
    }

    // Swallows the back key while the overlay is shown.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the overlay from being dismissed by it.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

    public final void setAccessory(Accessory accessory) {
        this.accessory = accessory;
    }

    public final void setCountdownFormat(String countdownFormat) {
        this.countdownFormat = countdownFormat;
    }

    public final void setCountdownSeconds(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
    }

    public void setForceCloseDelaySeconds(int forceCloseDelaySeconds) {
        this.forceCloseDelaySeconds = forceCloseDelaySeconds;
    }

    // Milliseconds, read by tryClose.
    public final void setMinPresentDuration(long minPresentDuration) {
        this.minPresentDuration = minPresentDuration;
    }
}
