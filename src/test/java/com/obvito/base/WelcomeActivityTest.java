/*
 * Drives the welcome screens: LaunchActivity's notice and its links, the agree and disagree
 * buttons with the stored grant, and the minor and revisit wording through the subclass W. The
 * grant is a boolean in FlutterSharedPreferences under flutter.privacy_policy.grant_state. agree
 * writes it, granted sets it in advance, and disagree must leave it absent. tap is shared with
 * UserAgreementActivityTest to open pages through a link.
 */
package com.obvito.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import com.obvito.app.LaunchActivity;
import com.obvito.app.MainActivity;
import com.obvito.core_lib_flutter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    public static class W extends WelcomeActivity {
        static boolean minor, revisit;
        /**
         * The static flags are copied into isMinor and isRevisit before super.onCreate, so the
         * wording is chosen with them set. Being static, they keep their values until changed.
         */
        @Override public void onCreate(Bundle b) { isMinor = minor; isRevisit = revisit; super.onCreate(b); }
    }

    static SharedPreferences prefs() {
        // Mode 0 is private mode; the grant is read from and written to this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", 0);
    }

    static String text(WelcomeActivity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static Intent tap(WelcomeActivity a, String link) {
        Spanned s = (Spanned) ((TextView) a.findViewById(R.id.k)).getText();
        // Finds the link's first occurrence in the message. Exactly one clickable span must start
        // and end there, and the link text is used as the failure message.
        int i = s.toString().indexOf(link);
        ClickableSpan[] sp = s.getSpans(i, i + link.length(), ClickableSpan.class);
        assertEquals(link, 1, sp.length);
        assertEquals(i, s.getSpanStart(sp[0]));
        assertEquals(i + link.length(), s.getSpanEnd(sp[0]));
        // Clicking the span starts the page activity; the returned intent is consumed from a's
        // started list.
        sp[0].onClick(a.findViewById(R.id.k));
        return shadowOf(a).getNextStartedActivity();
    }

    // J1: LaunchActivity shows title, message and tinted root; a link opens the page; agree stores the grant and goes on.
    @Test public void agree() {
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals("Privacy Notice", text(a, R.id.m));
        assertEquals("Welcome to Host App! Before you start, please read the User Agreement and the Privacy Policy."
                + " Tap Agree to accept them and start using Host App.", text(a, R.id.k));
        assertEquals(0x260000FF, a.getWindow().getStatusBarColor());
        Intent i = tap(a, "User Agreement");
        assertEquals(UserAgreementActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("user_agreement", i.getStringExtra("name"));
        assertEquals("User Agreement", i.getStringExtra("title"));
        assertEquals("http://app.example/app/", i.getStringExtra("website"));
        // The second link opens the same activity with the name privacy_policy.
        assertEquals("privacy_policy", tap(a, "Privacy Policy").getStringExtra("name"));
        assertFalse(a.isFinishing());
        // The click stores the grant, starts MainActivity and finishes the screen, and all three
        // are checked.
        a.findViewById(R.id.i).performClick();
        assertTrue(prefs().getBoolean("flutter.privacy_policy.grant_state", false));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // J1: disagree finishes, stores nothing, starts nothing.
    @Test public void disagree() {
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        a.findViewById(R.id.l).performClick();
        assertTrue(a.isFinishing());
        // contains rather than getBoolean, so even a stored false would fail the test.
        assertFalse(prefs().contains("flutter.privacy_policy.grant_state"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // J1: with the grant stored the dialog is skipped and MainActivity starts at once.
    @Test public void granted() {
        prefs().edit().putBoolean("flutter.privacy_policy.grant_state", true).commit();
        LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The message stays empty when the notice is skipped.
        assertEquals("", text(a, R.id.k));
    }

    // J1: revisit and minor messages, titles and links.
    @Test public void variants() {
        // Rows pair title and message strings: k=0 is a revisit that is not minor (i, f), k=1 a
        // first-visit minor (j, g), and k=2 a revisit minor (j, h).
        int[][] v = {{R.string.i, R.string.f}, {R.string.j, R.string.g}, {R.string.j, R.string.h}};
        for (int k = 0; k < 3; k++) {
            W.minor = k > 0;
            W.revisit = k != 1;
            W a = Robolectric.buildActivity(W.class).setup().get();
            assertEquals(a.getString(v[k][0]), text(a, R.id.m));
            // "%1" in the message string stands for the app name, here Host App.
            assertEquals(a.getString(v[k][1]).replace("%1", "Host App"), text(a, R.id.k));
            assertEquals("user_agreement", tap(a, "User Agreement").getStringExtra("name"));
            // Minor variants carry two links, Privacy Statement and Children's Data Protection
            // Rules, opening privacy_policy and privacy_children; the others keep Privacy Policy.
            if (W.minor) {
                assertEquals("privacy_policy", tap(a, "Privacy Statement").getStringExtra("name"));
                assertEquals("privacy_children", tap(a, "Children's Data Protection Rules").getStringExtra("name"));
            } else {
                assertEquals("privacy_policy", tap(a, "Privacy Policy").getStringExtra("name"));
            }
        }
    }
}
