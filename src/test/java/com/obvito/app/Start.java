/*
 * Prints the launch screen's texts and saves a 480×800 rendering of it as a PNG. It then follows
 * the click into the host and prints the host's get_os_arch answer. It asserts nothing and is
 * meant to be run by hand to look at the start. Native graphics mode lets the drawing produce real
 * pixels.
 */
package com.obvito.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.obvito.core_lib_flutter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric: `mvn -q test -Dtest=Start` (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // visible() attaches the window, so the decor view can be measured and drawn.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().visible().get();
        System.out.println("title:    " + ((TextView) launch.findViewById(R.id.m)).getText());
        System.out.println("message:  " + ((TextView) launch.findViewById(R.id.k)).getText());
        System.out.println("buttons:  " + ((TextView) launch.findViewById(R.id.l)).getText() + " | " + ((TextView) launch.findViewById(R.id.i)).getText());
        View root = launch.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480×800 before drawing; an unlaid
        // view has no size to draw into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The target directory must already exist for the stream to open; try-with-resources
        // closes the stream.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/launch.png");

        launch.findViewById(R.id.i).performClick();
        // Built from the intent the click started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
        Reply reply = new Reply();
        main.getMessenger().call("core_lib_flutter", "get_os_arch", null, reply);
        System.out.println("core_lib_flutter get_os_arch -> " + reply.value);
    }
}
