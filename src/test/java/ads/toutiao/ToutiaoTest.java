/*
 * Runs the host activity under Robolectric and drives the toutiao ad plug-in through its message
 * channels. setUp configures both ad vendors. The splash helper records the host-bound events of
 * one splash in a single log. Each test then checks the replies, the overlay view and the order of
 * events. The overlay is captured by replacing AdsManager's presenter provider, so tests can
 * inspect the view the plug-in attaches and later detaches.
 */
package ads.toutiao;

import static org.junit.Assert.*;
import static rewarded.TencentTest.call;
import static rewarded.TencentTest.play;

import ads.overlay.AdOverlayView;
import ads.overlay.AdsManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obvito.app.MainActivity;
import com.obvito.app.Reply;

import io.flutter.plugin.common.InProcessMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ToutiaoTest {
    private InProcessMessenger m;
    private final List<String> log = new ArrayList<>();
    /**
     * Assigned by the presenter provider installed in setUp whenever an overlay is built; it stays
     * null until a splash asks for one.
     */
    private AdOverlayView o;

    @Before
    public void setUp() {
        m = Robolectric.buildActivity(MainActivity.class).setup().get().getMessenger();
        // Must be in place before any splash call, so the overlay the plug-in builds is the one
        // the assertions read.
        AdsManager.presenterProvider = a -> o = new AdOverlayView(a);
        // The tencent vendor is configured as well because the failures test loads through it too.
        call(m, "ads_tencent_flutter", "config", Map.of("app_id", "t1"));
        assertEquals(true, call(m, "ads_toutiao_flutter", "config", Map.of("app_id", "a1")).value);
    }

    private void splash(String unit, String ch) {
        for (String c : new String[]{ch, "ads_toutiao_flutter/splash/" + unit})
            m.setHostHandler(c, k -> {
                if (!k.method.equals("splash_open")) log.add(k.method + (k.arguments == null ? "" : "=" + k.arguments));
            });
        call(m, "ads_lib_flutter", "show_splash", Map.of("data", Map.of("vendor", Map.of("toutiao", Map.of("unit_id", unit, "weight", 1)), "countdown_seconds", 1)));
    }

    @Test // J16 config starts the SDK with app_id; other methods not implemented
    public void config() {
        assertEquals("a1", TTAdSdk.getAppId());
        assertTrue(call(m, "ads_toutiao_flutter", "other", null).notImplemented);
    }

    @Test // J17 toutiao splash: ad view and countdown label in the overlay, events mirrored, closes
    public void splash() throws Exception {
        splash("u1", "ads_lib_flutter");
        // Runs the work posted to the main thread, so the ad view is already in the overlay when
        // it is counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, o.getAccessory().getContainer().getChildCount());
        assertSame(o, o.getAccessory().getContentLayout().getParent());
        o.getAccessory().getContainer().getChildAt(0).performClick();
        // Polls for up to 3 s (30 × 100 ms) while the one-second countdown runs out and the
        // overlay detaches; idling each round lets the posted callbacks run.
        for (int i = 0; i < 30 && o.getParent() != null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNull(o.getParent());
        assertEquals("[splash_request={vendor=toutiao}, load, splash_receive={vendor=toutiao}, show, splash_show={vendor=toutiao},"
                + " click, splash_close={loaded_vendor=toutiao}]", log.toString());
    }

    @Test // J18 toutiao rewarded video: load, show, events and reward map
    public void rewarded() {
        assertEquals("[show, finish, reward={reward_verify=true, reward_amount=5, reward_name=coin}, close, true]",
                play(m, "vendor", "toutiao", "unit_id", "r1", "reward_name", "coin", "reward_amount", 5).toString());
    }

    @Test // failing loads answer "fail" with the SDK's code and message; a failing splash closes
    public void failures() {
        for (String v : new String[]{"toutiao", "tencent"}) {
            // An empty unit id makes each SDK fail the load; the reply has code "fail" and the
            // SDK's code and text as its message.
            Reply r = call(m, "ads_lib_flutter", "load_presentable", Map.of("vendor", v, "ad_type", "rewarded", "unit_id", ""));
            assertEquals("fail", r.code);
            assertEquals(v.equals("toutiao") ? "2 empty code id" : "2 empty posId", r.message);
        }
        // Channel "-" carries no traffic, so only the empty unit's splash channel feeds the log;
        // the overlay is already detached without idling the looper.
        splash("", "-");
        assertNull(o.getParent());
        assertEquals("[fail=2 empty code id]", log.toString());
    }
}
