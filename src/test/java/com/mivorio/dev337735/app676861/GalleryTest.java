/*
 * Robolectric tests of the photo gallery and its supporting code. They cover the grid of
 * thumbnails, the tag check in LoadImageTask, tapping into the viewer, and sharing through the
 * file asset content provider, including a missing asset. They also check interstitial action
 * timing and the event countdown, using FakeInterstitial to stand in for the ad helper. Background
 * image work is waited for with settle, which runs the main looper while the thread pool finishes.
 */
package com.mivorio.dev337735.app676861;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Content URI prefix of the gallery_0 folder served by the asset provider; tests add file
     * names to it.
     */
    static final String ASSETS = "content://com.mivorio.dev337735.app676861.provider.FileAssetProvider/Gallery206092/gallery_0/";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the condition holds, while background work finishes. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds, before the final assertion fails the
        // test instead of hanging it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops when read returns -1 at the end of the stream; the stream is always closed by
            // the try block.
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Builds the long-press menu of a grid cell, as the system does. */
    static ContextMenuBuilder contextMenu(Activity activity, int position) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        return menu;
    }

    @Test
    public void gridShowsEachThumbnail() throws Exception {
        Gallery206092 activity = Robolectric.buildActivity(Gallery206092.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.recycler);

        assertEquals(3, grid.getChildCount());
        // Three photos fill three cells; the gallery grid has 4 columns.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Waits until every visible thumbnail has a drawable, since each is decoded by a
        // background LoadImageTask.
        settle(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        ImageView first = grid.getChildAt(0).findViewById(R.id.thumbnail);
        // Checks the first decoded drawable's intrinsic width in pixels.
        assertEquals(96, first.getDrawable().getIntrinsicWidth());
        // Exactly one item decoration is attached to the grid.
        assertEquals(1, grid.getItemDecorationCount());
    }

    @Test
    public void imageIsSetOnlyWhileTheViewAsksForIt() throws Exception {
        ImageCache cache = ImageCache.getInstance(app);
        String path = "Gallery206092/gallery_0/photo_2.jpg";
        final ImageView moved = new ImageView(app);
        // The tag names another asset, so this view no longer asks for photo_2.jpg when the decode
        // finishes.
        moved.setTag("Gallery206092/gallery_0/other.jpg");
        // A miss returns null and starts the decode that will fill the cache.
        assertNull(cache.getBitmap(path, new LoadImageTask(moved, path)));
        // Each round that still misses starts another task on a fresh view; the loop ends once the
        // cache holds the image.
        settle(() -> cache.getBitmap(path, new LoadImageTask(new ImageView(app), path)) != null);
        // The image reached the cache, but not the view, because the view's tag did not match.
        assertNull(moved.getDrawable());

        ImageView missing = new ImageView(app);
        missing.setTag("Gallery206092/gallery_0/missing.jpg");
        cache.getBitmap("Gallery206092/gallery_0/missing.jpg", new LoadImageTask(missing, "Gallery206092/gallery_0/missing.jpg"));
        // A fixed number of rounds, because a missing asset leaves nothing to wait for.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The IOException path returns null, so even a view whose tag matches gets nothing.
        assertNull(missing.getDrawable());
    }

    @Test
    public void tapOpensViewerAtThatPhoto() {
        Gallery206092 activity = Robolectric.buildActivity(Gallery206092.class).setup().get();
        ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery206092_Content.class.getName(), next.getComponent().getClassName());
        // The viewer is told to open at the tapped position.
        assertEquals(1, next.getIntExtra("index_position", -1));
        // The stored event count shows the tap was counted as an interstitial event.
        assertTrue(app.getSharedPreferences("com.mivorio.dev337735.app676861.interstitial", 0)
            .contains("interstitialAdEventCount"));
    }

    /** An index whose first photo entry is empty, as resources give it. */
    public static class EmptyFirstPhoto extends Gallery206092 {
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Built on the base's assets, metrics and configuration, so everything except that
                // one array is read the same way.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] array = super.getStringArray(id);
                        if (id == R.array.Gallery206092_photo_files) {
                            // Only the photo file list changes; other arrays pass through
                            // untouched.
                            array[0] = new String();
                        }
                        return array;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() {
        Gallery206092 activity = Robolectric.buildActivity(Gallery206092.class).setup().get();
        ContextMenuBuilder menu = contextMenu(activity, 2);
        // A cell's menu has two items, and the second one shares.
        assertEquals(2, menu.size());
        activity.onContextItemSelected(menu.getItem(1));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The cell at position 2 shares photo_3.jpg through the provider URI rather than through a
        // file path.
        assertEquals(Uri.parse(ASSETS + "photo_3.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity = Robolectric.buildActivity(EmptyFirstPhoto.class).setup().get();
        activity.onContextItemSelected(contextMenu(activity, 0).getItem(1));
        // With a blank file entry there is nothing to share, so no activity starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void providerServesAnAsset() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(ASSETS + "photo_1.jpg");
        byte[] asset = read(app.getAssets().open("Gallery206092/gallery_0/photo_1.jpg"));

        // The MIME type comes from the file's extension.
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The name column is the last path segment, and the size column matches the asset's
            // real byte count.
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals(asset.length, read(resolver.openInputStream(uri)).length);
        // Both the plain stream and the typed descriptor return the whole asset.
        assertEquals(asset.length, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()).length);
        // The provider is read-only: insert gives null, and update and delete change no rows.
        assertNull(resolver.insert(uri, null));
        assertEquals(0, resolver.update(uri, null, null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }

    @Test
    public void missingAssetIsReported() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(ASSETS + "missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // For a missing asset, the query still returns a cursor, but it has no size column.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // Both ways of opening report a missing asset as FileNotFoundException with this
            // message.
            assertEquals("Unable to open " + uri, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + uri, e.getMessage());
        }
    }

    /**
     * An InterstitialHelperBase whose timing and readiness come from fields the test sets; showAd
     * succeeds only when loaded is set, and load only counts its calls.
     */
    static final class FakeInterstitial extends InterstitialHelperBase {
        /**
         * One of the ActionTiming values, returned by getState.
         */
        int state;
        boolean loaded;
        int loads;

        protected boolean isConfigured() { return true; }
        protected int getState() { return state; }
        protected boolean isAdAvailable() { return loaded; }
        protected boolean isLoaded() { return loaded; }
        protected void load() { loads++; }
        protected boolean showAd(Activity activity) { return loaded; }
    }

    private static int run(FakeInterstitial ad, int state, boolean loaded, int[] runs) {
        ad.state = state;
        ad.loaded = loaded;
        // The callback counts its runs, so the returned value tells whether the action ran during
        // showWithCallback (1) or was held back (0).
        ad.showWithCallback(() -> runs[0]++);
        return runs[0];
    }

    @Test
    public void actionRunsAsTheTimingSays() {
        // The helper may count an interstitial event, which needs a cached context.
        InterstitialHelperBase.cachedContext = app;
        FakeInterstitial ad = new FakeInterstitial();
        // Before the ad, or during it, the action runs at once; after the ad with nothing loaded,
        // there is no ad to wait for, so it also runs at once.
        assertEquals(1, run(ad, ActionTiming.BEFORE_AD, true, new int[1]));
        assertEquals(1, run(ad, ActionTiming.DURING_AD, true, new int[1]));
        assertEquals(1, run(ad, ActionTiming.AFTER_AD, false, new int[1]));

        int[] runs = new int[1];
        // When the action waits for the ad to close, a load failure does not run it, and the
        // second close finds nothing left to run.
        assertEquals(0, run(ad, ActionTiming.AFTER_AD_CLOSED, true, runs));
        ad.handleAfterFailure();
        assertEquals(0, runs[0]);
        ad.handleAfterClose();
        ad.handleAfterClose();
        assertEquals(1, runs[0]);

        runs[0] = 0;
        // When the action waits until after the ad and a shown ad fails, the failure runs the
        // action.
        assertEquals(0, run(ad, ActionTiming.AFTER_AD, true, runs));
        ad.handleAfterFailure();
        assertEquals(1, runs[0]);
    }

    @Test
    public void eventCountLoadsAnAdWhenItRunsOut() {
        FakeInterstitial ad = new FakeInterstitial();
        InterstitialHelperBase saved = AdManager.interstitial;
        // The fake takes the place of the app's helper so loads can be counted, and finally puts
        // the original back.
        AdManager.interstitial = ad;
        try {
            InterstitialHelperBase.cachedContext = null;
            // With no context, nothing is stored.
            AdManager.onInterstitialEvent();
            SharedPreferences prefs = app.getSharedPreferences("com.mivorio.dev337735.app676861.interstitial", 0);
            assertFalse(prefs.contains("interstitialAdEventCount"));

            InterstitialHelperBase.cachedContext = app;
            AdManager.onInterstitialEvent();
            int left = prefs.getInt("interstitialAdEventCount", 0);
            // The first event picks a count and takes one off, leaving 1 to 3.
            assertTrue(left >= 1 && left <= 3);
            InterstitialHelperBase.saveEventCount(app, 2);
            AdManager.onInterstitialEvent();
            // 2 goes down to 1 without a load.
            assertEquals(1, prefs.getInt("interstitialAdEventCount", 0));
            assertEquals(0, ad.loads);
            AdManager.onInterstitialEvent();
            // 1 runs out: one load, and a new count of 2 to 4 is stored.
            assertEquals(1, ad.loads);
            int next = prefs.getInt("interstitialAdEventCount", 0);
            assertTrue(next >= 2 && next <= 4);

            // An action before an ad that is not loaded counts as one event.
            InterstitialHelperBase.saveEventCount(app, 3);
            run(ad, ActionTiming.BEFORE_AD, false, new int[1]);
            // An action before an ad that is not loaded lowers 3 to 2.
            assertEquals(2, prefs.getInt("interstitialAdEventCount", 0));
        } finally {
            AdManager.interstitial = saved;
        }
    }
}
