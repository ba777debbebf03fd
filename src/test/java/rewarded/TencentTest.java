package rewarded;

import static org.junit.Assert.assertEquals;

import com.obvito.app.MainActivity;
import com.obvito.app.Reply;

import io.flutter.plugin.common.InProcessMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TencentTest {
    private InProcessMessenger m;

    /** Dart's call on a channel; the reply. */
    public static Reply call(InProcessMessenger m, String ch, String method, Object args) {
        Reply r = new Reply();
        m.call(ch, method, args, r);
        return r;
    }

    /** load_presentable with these args then show_presentable; the events on the unit's channel. */
    public static List<String> play(InProcessMessenger m, Object... kv) {
        Map<String, Object> a = new HashMap<>();
        // kv alternates keys and values; an odd count throws ArrayIndexOutOfBoundsException when
        // it reads the last key's value.
        for (int i = 0; i < kv.length; i += 2) a.put((String) kv[i], kv[i + 1]);
        // Put after the loop, so it overrides any ad_type the caller passed.
        a.put("ad_type", "rewarded");
        Reply load = call(m, "ads_lib_flutter", "load_presentable", a);
        List<String> log = new ArrayList<>();
        m.setHostHandler("ads_lib_flutter/rewarded/" + load.value, c -> log.add(c.method + (c.arguments == null ? "" : "=" + c.arguments)));
        // The show reply's value comes last, after the events that were sent during the call.
        log.add(String.valueOf(call(m, "ads_lib_flutter", "show_presentable", Map.of("native_id", load.value, "ad_type", "rewarded")).value));
        return log;
    }

    @Before
    public void setUp() {
        m = Robolectric.buildActivity(MainActivity.class).setup().get().getMessenger();
    }

    @Test // J20 config starts the SDK, sdk_version answers its version
    public void configAndVersion() {
        assertEquals(true, call(m, "ads_tencent_flutter", "config", Map.of("app_id", "t1")).value);
        assertEquals("stand-in 1.0", call(m, "ads_tencent_flutter", "sdk_version", Map.of()).value);
    }

    @Test // J21 tencent rewarded video: load, show and its events
    public void rewarded() {
        call(m, "ads_tencent_flutter", "config", Map.of("app_id", "t1"));
        assertEquals("[show, finish, reward={pos_id=p1}, close, true]",
                play(m, "vendor", "tencent", "unit_id", "p1").toString());
    }
}
