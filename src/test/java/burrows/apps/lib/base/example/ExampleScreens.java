/*
 * Runs the example under Robolectric native graphics and writes PNG images of two screens:
 * ExampleActivity with its drawer open, then SettingsActivity. Dry run is switched on first, so
 * analytics hits from the activities are only logged. Each save idles the main looper, then draws
 * the window's decor view into a bitmap of the same size and compresses it to a file.
 */
package burrows.apps.lib.base.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import burrows.apps.lib.base.analytics.DryRunHits;
import burrows.apps.lib.base.ui.activity.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The README's start command: runs the example in Robolectric and saves its screens as PNGs
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleScreens {

    @Test
    public void saveScreens() throws IOException {
        DryRunHits.start();
        final ExampleActivity example = Robolectric.setupActivity(ExampleActivity.class);
        ((DrawerLayout) ((ViewGroup) example.findViewById(android.R.id.content)).getChildAt(0)).openDrawer(Gravity.START, false);
        save(example, "target/example-drawer.png");
        save(Robolectric.setupActivity(SettingsActivity.class), "target/example-settings.png");
    }

    private static void save(final Activity activity, final String file) throws IOException {
        // Runs pending main-looper work, such as the drawer opening, before anything is drawn.
        ShadowLooper.idleMainLooper();
        final View view = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; a zero width or height would make
        // createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the stream even if compress fails. The target directory must
        // already exist, because FileOutputStream does not create parent directories.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }

}
