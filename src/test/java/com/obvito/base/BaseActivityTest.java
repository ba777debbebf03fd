package com.obvito.base;

import static org.junit.Assert.*;

import android.view.Window;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    // J3: app name and MARKET_CHANNEL from the manifest; white status bar with dark icons.
    @Test public void helpers() {
        BaseActivity a = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        assertEquals("Host App", a.getAppName());
        assertEquals("official", a.getMarketChannel());
        Window w = a.getWindow();
        assertEquals(-1, w.getStatusBarColor());
        assertEquals(8192, w.getDecorView().getSystemUiVisibility() & 8192);
    }

    // J3: adaptOrientation compares dp: a dense phone stays portrait, 540x720 dp and up may rotate.
    @Config(qualifiers = "w411dp-h731dp-xxxhdpi")
    @Test public void orientation() {
        BaseActivity a = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        BaseActivity.adaptOrientation(a);
        assertEquals(1, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("w540dp-h720dp-mdpi");
        BaseActivity.adaptOrientation(a);
        assertEquals(-1, a.getRequestedOrientation());
    }
}
