/*
 * Tests the photo viewer Gallery206092_Content. open builds it with an optional start position,
 * and page reaches a pager page's view through the adapter's fragmentRefs. The tests check paging,
 * the title, caption and Glide-loaded photo with its aspect-ratio measuring, the captions toggle
 * across pages and recreation, sharing from both menus, and the theme. The read and settle helpers
 * come from GalleryTest, and WallpaperTest reuses open.
 */
package com.mivorio.dev337735.app676861;

import static com.mivorio.dev337735.app676861.GalleryTest.read;
import static com.mivorio.dev337735.app676861.GalleryTest.settle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    static ActivityController<Gallery206092_Content> open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery206092_Content.class);
        // Passing -1 leaves the extra out, so the activity uses its own default position, which
        // the first test expects to be 0.
        if (index != -1) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(Gallery206092_Content.class, intent).setup();
    }

    /** The view of the page at this position, while it is live. */
    static View page(Gallery206092_Content activity, int position) {
        // Only pages the pager has already created have a fragment here, so callers ask only for
        // the current position or its neighbours.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    @Test
    public void opensAtTheGivenPhotoOrTheFirst() {
        assertEquals(2, open(2).get().pager.getCurrentItem());
        Gallery206092_Content activity = open(-1).get();
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals(3, activity.pager.getAdapter().getCount());
        activity.pager.setCurrentItem(1);
        // Changing pages posts work to the main looper; idling it runs that work so page 1 exists
        // and is current before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("Green", ((TextView) page(activity, 1).findViewById(R.id.photo_title)).getText().toString());
    }

    @Test
    public void pageShowsPhotoTitleAndCaption() throws Exception {
        Gallery206092_Content activity = open(1).get();
        View page = page(activity, 1);
        final AspectRatioImageView photo = page.findViewById(R.id.photo);

        assertEquals("Green", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A green placeholder photo.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // Glide delivers the image asynchronously, so the test waits with settle until the
        // drawable is Glide's bitmap drawable before reading the bitmap.
        settle(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
        Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());

        // Under a 300 by 300 AT_MOST bound the view keeps the height at the limit and scales the
        // width to the photo's ratio: 300 × 3/4 = 225.
        photo.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        assertEquals(225, photo.getMeasuredWidth());
        assertEquals(300, photo.getMeasuredHeight());
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        ActivityController<Gallery206092_Content> controller = open(1);
        Gallery206092_Content activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.captions);
        // With the current item at 1, pages 0 and 2 are both its neighbours, so every one of the
        // three pages has a live view to check.
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, page(activity, position).findViewById(R.id.photo_captions).getVisibility());
        }

        // recreate destroys the activity and rebuilds it from saved state. The hidden captions
        // must hold both on the restored page and on page 2, which is created only after the
        // switch.
        activity = controller.recreate().get();
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.photo_captions).getVisibility());
        activity.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.photo_captions).getVisibility());

        // A second click toggles the captions back on.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(activity, 2).findViewById(R.id.photo_captions).getVisibility());
    }

    @Test
    public void shareGivesAReadableCopy() throws Exception {
        Gallery206092_Content activity = open(2).get();
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        page(activity, 2).createContextMenu(menu);
        // Item 0 of this context menu is the wallpaper action and item 1 is share; WallpaperTest
        // shows that share is the only item when wallpapers are disabled. Its chooser is read and
        // discarded here, so the next check sees only the options-menu share.
        activity.onContextItemSelected(menu.getItem(1));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev337735.app676861.provider", uri.getAuthority());
        // Position 2 shows the asset photo_3.jpg, because asset names count from 1. The stream
        // must come from the app's own provider and carry the read grant so the receiving app can
        // open it.
        assertArrayEquals(read(app.getAssets().open("Gallery206092/gallery_0/photo_3.jpg")),
            read(app.getContentResolver().openInputStream(uri)));

        // With no folder to copy into, the share offers nothing and the viewer stays up.
        java.io.File files = activity.getFilesDir();
        // Emptying the files folder and replacing it with a plain file makes any copy into it
        // fail. The test then expects no chooser, and the activity stays running.
        for (java.io.File file : files.listFiles()) {
            file.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void viewerAppliesThePinnedTheme() {
        assertEquals(R.style.DetailOverrides_PinnedNoImage, open(0).get().getThemeResId());
    }
}
