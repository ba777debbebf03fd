/*
 * Opens UserAgreementActivity the way a user does, by tapping a link on the launch screen. It then
 * drives the page's WebViewClient by hand to check which of three views shows: loading, error or
 * the page. Errors are faked with a proxy request and a fixed WebResourceError.
 */
package com.obvito.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.obvito.app.LaunchActivity;
import com.obvito.core_lib_flutter.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementActivityTest {
    static final String URL = "http://app.example/app/privacy_policy.html";
    UserAgreementActivity a;
    WebView w;
    WebViewClient c;
    View load, err;

    @Before public void open() {
        LaunchActivity l = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Uses the intent the link tap started, so the page's extras come from the launch screen.
        a = Robolectric.buildActivity(UserAgreementActivity.class, WelcomeActivityTest.tap(l, "Privacy Policy")).setup().get();
        w = a.findViewById(R.id.n);
        c = shadowOf(w).getWebViewClient();
        load = a.findViewById(R.id.f);
        err = a.findViewById(R.id.g);
    }

    void err() {
        err(true);
    }

    void err(boolean mainFrame) {
        // Every request method other than getUrl answers mainFrame, which is how isForMainFrame
        // reports a main-frame or sub-frame error.
        c.onReceivedError(w, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, x) -> m.getName().equals("getUrl") ? Uri.parse(URL) : mainFrame), new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        });
    }

    void shown(View v) {
        // Only the given view is visible; the other two must be GONE, not merely INVISIBLE.
        for (View x : new View[] {load, err, w}) assertEquals(x == v ? View.VISIBLE : View.GONE, x.getVisibility());
    }

    // J2: a link opens the page with its title and url; loading (a sub-resource error keeps it), then the page once that url finishes; back finishes.
    @Test public void page() {
        assertEquals("Privacy Policy", ((TextView) a.findViewById(R.id.j)).getText().toString());
        assertEquals(URL, shadowOf(w).getLastLoadedUrl());
        shown(load);
        // Finishing a different URL leaves the loading view up; only the page's own URL counts.
        c.onPageFinished(w, "http://app.example/app/other.html");
        err(false);
        shown(load);
        c.onPageFinished(w, URL);
        shown(w);
        // Once the page shows, a later main-frame error leaves it showing.
        err();
        shown(w);
        a.findViewById(R.id.a).performClick();
        assertTrue(a.isFinishing());
    }

    // J2: an error shows the error view (a later finish keeps it); a tap reloads, and the page then shows.
    @Test public void error() {
        err();
        shown(err);
        c.onPageFinished(w, URL);
        shown(err);
        // Loading another URL first lets the next assertion prove that the tap reloaded URL.
        w.loadUrl("about:blank");
        err.performClick();
        assertEquals(URL, shadowOf(w).getLastLoadedUrl());
        shown(load);
        c.onPageFinished(w, URL);
        shown(w);
    }
}
