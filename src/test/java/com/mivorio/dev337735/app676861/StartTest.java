/*
 * Starts the app from the package manager's launch intent rather than naming an activity, so the
 * test follows whichever activity the manifest marks as the launcher. It draws the laid-out window
 * into a PNG. It then checks that the dashboard is HomeActivity with a visible action bar and no
 * up arrow, and that the first grid tile, "Photo Gallery", starts Gallery206092 when clicked.
 */
package com.mivorio.dev337735.app676861;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the launcher does it: the README's start command runs this test. It saves
 * the screen to target/screen.png and prints the activity it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsDashboardWithGalleryTile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // has been measured and laid out; Bitmap.createBitmap would throw on a zero width or
        // height.
        Activity activity = Robolectric.buildActivity(
            Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
            .setup().get();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream fails to open.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName());

        assertTrue(activity instanceof HomeActivity);
        ActionBar actionBar = ((HomeActivity) activity).getSupportActionBar();
        assertTrue(actionBar.isShowing());
        // The masked value is 0 only when the up arrow is off, which marks the dashboard as a
        // top-level screen.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        TextView tile = (TextView) grid.getChildAt(0);
        assertEquals("Photo Gallery", tile.getText().toString());

        // Robolectric records the started intent instead of launching it, and
        // getNextStartedActivity returns that recorded intent.
        tile.performClick();
        assertEquals(Gallery206092.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
