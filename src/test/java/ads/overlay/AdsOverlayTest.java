/*
 * Robolectric tests that drive the ads_lib_flutter channel through MainActivity's in-process
 * messenger and check the splash overlay, presentable ads and helpers. setUp builds the activity,
 * which attaches all plug-ins, and records every call the host side receives on the channel as
 * "method arguments". It also swaps in a presenter provider that builds an AdOverlayView with this
 * test's force-close delay, and registers three fake vendors. "ok" shows a bar and countdown,
 * "bad" sets its own name as text, and "mute" does nothing. Timed tests sleep in real time and
 * then idle the main looper, so timers and posted work get to run.
 */
package ads.overlay;

import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvito.app.MainActivity;
import com.obvito.app.Reply;
import com.obvito.lib.flutter.ads.base.AdsLibFlutterPlugin;

import io.flutter.plugin.common.InProcessMessenger;
import io.flutter.plugin.common.PluginRegistry;

import java.util.*;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsOverlayTest {
    /**
     * Presentable ads report on CH + "/" + ad_type + "/" + key, as presentable() listens.
     */
    private static final String CH = "ads_lib_flutter";
    private MainActivity main;
    private final List<String> ev = new ArrayList<>();
    /**
     * Counts how many times each vendor's controller was built.
     */
    private final Map<String, Integer> tries = new HashMap<>();
    private AdOverlayView ov;
    /**
     * Read when the provider runs, so a test must change it before calling splash.
     */
    private int delay = 8;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getMessenger().setHostHandler(CH, c -> ev.add(c.method + " " + c.arguments));
        // A static hook; tearDown resets it so later tests don't reuse it. ov always holds the
        // overlay built last.
        AdsManager.presenterProvider = a -> {
            ov = new AdOverlayView(a);
            ov.setForceCloseDelaySeconds(delay);
            return ov;
        };
        // Each factory ignores the unit id and data and builds a controller for whatever overlay
        // it is given.
        for (String v : new String[]{"ok", "bad", "mute"})
            AdsManager.instance.registerVendor(v, (u, d) -> (AccessoryFactory) p -> unit(v, p));
    }

    @After
    public void tearDown() {
        AdsManager.presenterProvider = null;
        // Stops the timers and the countdown so they can't fire into later tests.
        if (ov != null && ov.forceCloseTimer != null) ov.forceCloseTimer.cancel();
        if (ov != null && ov.loader != null && ov.loader.countdown != null) ov.loader.countdown.stop();
    }

    private AccessoryController unit(String v, AdOverlayView p) {
        tries.merge(v, 1, Integer::sum);
        // A one-element array lets the lambda reach the controller it is passed to.
        AccessoryController[] c = {null};
        c[0] = new AccessoryController(p, () -> {
            // Non-null text is reported as a failure, e.g. splash_fail {error=bad}.
            if (v.equals("bad")) c[0].setText(v);
            if (v.equals("ok")) {
                c[0].setText(null);
                p.addView(p.getAccessory().getContentLayout());
                c[0].bindCountdown();
                // Posted, so showAccessory runs only on the next main-looper idle.
                p.post(c[0]::showAccessory);
            }
            // "mute" falls through here without text or view, leaving the overlay to its
            // force-close timer.
            return Unit.INSTANCE;
        });
        return c[0];
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> m(Object... kv) {
        // Insertion order is kept so printed arguments are stable, e.g. m("a", 1, "b", 2) prints
        // {a=1, b=2}.
        Map<String, V> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], (V) kv[i + 1]);
        return r;
    }

    private static Map<String, Object> vw(int w) {
        return m("unit_id", "u", "weight", w);
    }

    private Reply call(String method, Object args) {
        Reply r = new Reply();
        main.getMessenger().call(CH, method, args, r);
        return r;
    }

    private Reply splash(Object... kv) {
        // Wraps the options as {data: {...}}, the shape show_splash reads.
        return call("show_splash", m("data", m(kv)));
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private String last() {
        return ev.get(ev.size() - 1);
    }

    @Test // J14: overlay with bar and countdown, splash_* events in order, countdown end closes, orientation back
    public void showSplash() throws Exception {
        // Starts in landscape so the test can see the overlay force portrait and then restore
        // landscape.
        main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // One second with format "{}s" gives the label "1s".
        Reply r = splash("vendor", m("ok", vw(1)), "countdown_seconds", 1, "countdown_format", "{}s");
        idle();
        assertTrue(r.answered);
        assertNull(r.code);
        assertSame(ov, ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        ViewGroup bar = (ViewGroup) ov.getAccessory().getContentView();
        assertSame(ov, bar.getParent());
        assertNotNull(bar.getChildAt(0).getBackground());
        ViewGroup labels = (ViewGroup) bar.getChildAt(1);
        assertEquals(main.getApplicationInfo().loadLabel(main.getPackageManager()).toString(),
                ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals(DateFormat.getDateFormat(main).format(new Date()), ((TextView) labels.getChildAt(1)).getText().toString());
        assertEquals("1s", ov.getAccessory().getCountdownView().getText().toString());
        assertEquals(List.of("splash_open null", "splash_request {vendor=ok}", "splash_receive {vendor=ok}",
                "splash_show {vendor=ok}"), ev);
        // Sleeps past the 1 s countdown, then idles so the close runs.
        Thread.sleep(1500);
        idle();
        assertNull(ov.getParent());
        assertEquals(5, ev.size());
        assertEquals("splash_close {loaded_vendor=ok}", last());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
    }

    @Test // J14 errors: no_data, no_vendor, no_builder
    public void splashErrors() {
        Reply r = call("show_splash", null);
        assertEquals("invalid_argument", r.code);
        assertEquals("no_data", r.message);
        assertEquals("no_vendor", splash("countdown_seconds", 1).message);
        assertEquals("no_builder", splash("vendor", m("nobody", vw(1))).message);
        // No error path builds an overlay.
        assertNull(ov);
    }

    @Test // J12/J13: load gives a key, show sends the unit's events on its channel, key gone after close
    public void presentable() {
        List<String> units = new ArrayList<>();
        // The fake unit loads at once, and show sends three events synchronously.
        AdsManager.instance.registerAdMaker("t", "rv", (u, d) -> {
            units.add(u);
            return new AdUnit() {
                public void load(android.app.Activity a, Function0<Unit> ok, Function1<Object, Unit> fail) {
                    ok.invoke();
                }

                public void show(android.app.Activity a, Function3<? super AdUnit, ? super String, Object, Unit> e) {
                    e.invoke(this, "show", null);
                    e.invoke(this, "reward", Map.of("amount", 1));
                    e.invoke(this, "close", null);
                }
            };
        });
        // The reply value is the key that later calls use as native_id.
        String key = (String) call("load_presentable", m("vendor", "t", "ad_type", "rv", "unit_id", "u1")).value;
        assertEquals(List.of("u1"), units);
        List<String> got = new ArrayList<>();
        main.getMessenger().setHostHandler(CH + "/rv/" + key, c -> got.add(c.method + " " + c.arguments));
        Object show = m("ad_type", "rv", "native_id", key);
        assertEquals(true, call("show_presentable", show).value);
        assertEquals(List.of("show null", "reward {amount=1}", "close null"), got);
        // The key is dropped after close, so a second show gets not_found.
        assertEquals("not_found", call("show_presentable", show).code);
    }

    @Test // J15: registerWith wires the channel, and the ads' event channels, on the registrar's messenger
    public void registerWith() {
        InProcessMessenger msgr = new InProcessMessenger();
        // Uses a separate messenger to show that registerWith wires its own channel.
        AdsLibFlutterPlugin.registerWith(new PluginRegistry.Registrar() {
            public io.flutter.plugin.common.BinaryMessenger messenger() {
                return msgr;
            }

            public android.content.Context context() {
                return main;
            }
        });
        Reply r = new Reply();
        msgr.call(CH, "show_splash", null, r);
        assertEquals("no_data", r.message);
        AdsManager.instance.registerAdMaker("t", "rv", (u, d) -> new AdUnit() {
            public void load(android.app.Activity a, Function0<Unit> ok, Function1<Object, Unit> fail) {
                ok.invoke();
            }

            public void show(android.app.Activity a, Function3<? super AdUnit, ? super String, Object, Unit> e) {
                e.invoke(this, "close", null);
            }
        });
        // No unit_id is given; loading still succeeds.
        msgr.call(CH, "load_presentable", m("vendor", "t", "ad_type", "rv"), r = new Reply());
        List<String> got = new ArrayList<>();
        msgr.setHostHandler(CH + "/rv/" + r.value, c -> got.add(c.method));
        msgr.call(CH, "show_presentable", m("ad_type", "rv", "native_id", r.value), r = new Reply());
        assertEquals(true, r.value);
        assertEquals(List.of("close"), got);
    }

    @Test // weighted pick: empty, single, all zero, zero weight never picked, odds follow weights
    public void weightedPick() {
        AdOverlayView.Companion c = AdOverlayView.Companion;
        assertNull(c.pickWeightedKey(m()));
        // A lone key is returned even at weight 0.
        assertEquals("a", c.pickWeightedKey(m("a", 0)));
        Set<String> seen = new HashSet<>();
        int a = 0;
        for (int i = 0; i < 4000; i++) {
            // With all weights zero, both keys appear over 4000 picks.
            seen.add(c.pickWeightedKey(m("a", 0, "b", 0)));
            assertEquals("b", c.pickWeightedKey(m("a", 0, "b", 5, "c", 0)));
            // Weights 1 and 3 give "a" about 1/4 of 4000, i.e. 1000; the bounds allow ±200.
            if (c.pickWeightedKey(m("a", 1, "b", 3)).equals("a")) a++;
        }
        assertEquals(Set.of("a", "b"), seen);
        assertTrue(a > 800 && a < 1200);
    }

    @Test // a failing vendor falls to the next, each tried once
    public void failingVendorFallsToNext() {
        // "bad" (weight 5) goes first. After it fails, "ok" is still tried although its weight is
        // 0.
        splash("vendor", m("bad", vw(5), "ok", vw(0)));
        idle();
        assertEquals(Map.of("bad", 1, "ok", 1), tries);
        assertEquals(List.of("splash_open null", "splash_request {vendor=bad}", "splash_fail {error=bad}",
                "splash_request {vendor=ok}", "splash_receive {vendor=ok}", "splash_show {vendor=ok}"), ev);
    }

    @Test // a tap on the countdown icon closes and stops the countdown
    public void tapCloses() {
        splash("vendor", m("ok", vw(1)));
        idle();
        // Held before the tap so its ticker can be checked after close.
        CountdownText ct = ov.loader.countdown;
        ov.getAccessory().getClickableView().performClick();
        assertNull(ov.getParent());
        assertNull(ct.ticker);
        assertEquals("splash_close {loaded_vendor=ok}", last());
    }

    @Test // force close after the delay when nothing is shown
    public void forceClose() throws Exception {
        // Set before splash because the provider reads it then.
        delay = 1;
        splash("vendor", m("mute", vw(1)));
        idle();
        assertNotNull(ov.getParent());
        Thread.sleep(1500);
        idle();
        assertNull(ov.getParent());
        // Arguments are null since no vendor loaded.
        assertEquals("splash_close null", last());
    }

    private long closes() {
        return ev.stream().filter(e -> e.startsWith("splash_close")).count();
    }

    @Test // all vendors fail at once: one close, and the force-close timer adds none
    public void failedSplashClosesOnce() throws Exception {
        delay = 1;
        // With its only vendor failing, the overlay closes at once.
        splash("vendor", m("bad", vw(1)));
        idle();
        assertNull(ov.getParent());
        Thread.sleep(1500);
        idle();
        // The force-close timer, which expired during the sleep, adds no second close.
        assertEquals(1, closes());
    }

    @Test // min_present_duration holds the overlay after the last vendor failed
    public void minPresentDuration() throws Exception {
        delay = 1;
        // Holds the overlay past the failure; the 600 ms sleep below outlasts this value.
        splash("vendor", m("bad", vw(1)), "min_present_duration", 300);
        idle();
        assertNotNull(ov.getParent());
        assertEquals("splash_fail {error=bad}", last());
        Thread.sleep(600);
        idle();
        assertNull(ov.getParent());
        assertEquals("splash_close null", last());
        // Passes the 1 s force-close delay too; still only one close.
        Thread.sleep(900);
        idle();
        assertEquals(1, closes());
    }

    @Test // countdown format: with "{}", without it, none
    public void countdownFormat() {
        CountdownText.Formatter f = CountdownText.formatter;
        // "{}" is replaced by the time; without it the format is appended; null leaves the bare
        // number.
        assertEquals("skip 3", f.formatTime("3", "skip {}"));
        assertEquals("3 s", f.formatTime("3", " s"));
        assertEquals("3", f.formatTime("3", null));
    }

    @Test // load_presentable errors: unknown maker not_found; no activity container_not_attached
    public void loadErrors() {
        Object args = m("vendor", "x", "ad_type", "y");
        assertEquals("not_found", call("load_presentable", args).message);
        // The assertions expect that detaching this separate instance makes the setUp channel
        // report container_not_attached.
        new AdsLibFlutterPlugin().onDetachedFromActivity();
        Reply r = call("load_presentable", args);
        assertEquals("fail", r.code);
        assertEquals("container_not_attached", r.message);
        // show_presentable puts the error in code, whereas load_presentable puts it in message
        // with code "fail".
        assertEquals("container_not_attached", call("show_presentable", m("native_id", "2")).code);
    }
}
