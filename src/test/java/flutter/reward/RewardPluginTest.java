/*
 * Robolectric tests of the native handler on the english_lib_flutter channel. Each test starts
 * MainActivity, takes its in-process messenger, sends method calls as Dart would, then checks the
 * Reply and the latest toast. The caption and message are read from the toast's custom view by
 * view id.
 */
package flutter.reward;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.obvito.app.MainActivity;
import com.obvito.app.Reply;
import com.obvito.english_lib_flutter.R;

import io.flutter.plugin.common.InProcessMessenger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RewardPluginTest {
    private InProcessMessenger messenger;

    @Before
    public void setUp() {
        // A new activity is built before each test, so no handler or shown toast carries over from
        // an earlier test.
        messenger = Robolectric.buildActivity(MainActivity.class).setup().get().getMessenger();
    }

    private Reply call(String method, Object args) {
        Reply reply = new Reply();
        // When no handler is set on the channel, the messenger itself answers notImplemented, so a
        // misspelt channel shows up as notImplemented rather than as an unanswered reply.
        messenger.call("english_lib_flutter", method, args, reply);
        return reply;
    }

    private String text(Toast toast, int id) {
        // The texts are read from the view the toast carries, by id; an id missing from that view
        // would make findViewById return null and throw here.
        return ((TextView) toast.getView().findViewById(id)).getText().toString();
    }

    // J22: present_reward shows a long, centred toast with the given caption and message.
    @Test
    public void presentRewardShowsToast() {
        Map<String, Object> args = new HashMap<>();
        args.put("caption", "Great");
        args.put("message", "10 stars");
        Reply reply = call("present_reward", args);
        assertTrue(reply.answered);
        // These tests read an answered reply with a null code as a success.
        assertNull(reply.code);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals("Great", text(toast, R.id.caption));
        assertEquals("10 stars", text(toast, R.id.message));
    }

    // Missing arguments keep the layout's texts; dismiss_reward is acknowledged; others are not implemented.
    @Test
    public void otherCallsAndMissingTexts() {
        // An empty map has neither key, so the texts from the layout must be left as they are.
        call("present_reward", new HashMap<>());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Well done!", text(toast, R.id.caption));
        assertEquals("You have earned a reward.", text(toast, R.id.message));
        Reply dismissed = call("dismiss_reward", null);
        assertTrue(dismissed.answered && !dismissed.notImplemented && dismissed.code == null);
        // Any method the handler does not know gets a notImplemented answer.
        assertTrue(call("reward_later", null).notImplemented);
    }
}
