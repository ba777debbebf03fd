/*
 * Checks the launch path end to end. A click on view i finishes the launch screen and starts the
 * activity the host is then built from. The host's core plug-in answers get_os_arch until the host
 * is destroyed; after that, the same messenger answers not implemented.
 */
package com.obvito.app;

import com.obvito.core_lib_flutter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    // J0: launcher -> Agree -> Flutter host, whose plug-ins answer on their channels until it is destroyed.
    @Test
    public void agreeOpensHostWithPluginsAttached() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.i).performClick();
        assertTrue(launch.isFinishing());
        // The host is built from the intent the launch screen started, not from a fresh one.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup();
        Reply reply = new Reply();
        host.get().getMessenger().call("core_lib_flutter", "get_os_arch", null, reply);
        assertEquals(System.getProperty("os.arch"), reply.value);
        host.destroy();
        reply = new Reply();
        // After destroy, the plug-ins no longer answer on this messenger, so the same call comes
        // back as not implemented.
        host.get().getMessenger().call("core_lib_flutter", "get_os_arch", null, reply);
        assertTrue(reply.notImplemented);
    }
}
