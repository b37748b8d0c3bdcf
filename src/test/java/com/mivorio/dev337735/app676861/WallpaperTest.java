/*
 * Tests "set as wallpaper" from the index's long-press menu and from the viewer. The photo is
 * exported to the public Pictures folder, registered with MediaStore, and offered through a
 * chooser of ACTION_ATTACH_DATA. LegacyMediaStore is registered fresh before each test, and its
 * static paths list is shared by the app's inserts and the assertions. The tests also cover the
 * storage permission request and its rationale dialog, numbering of repeated exports, the
 * fallbacks used when no chooser can start, and hiding the action where wallpapers are not
 * allowed.
 */
package com.mivorio.dev337735.app676861;

import static com.mivorio.dev337735.app676861.GalleryTest.contextMenu;
import static com.mivorio.dev337735.app676861.GalleryTest.read;
import static com.mivorio.dev337735.app676861.ViewerTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The same one-permission array is used to grant the permission and as the permissions
     * argument of the simulated request results.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Plays the MediaStore of the systems this app targets (before Android 10), which index a
     * file by its path in _data. Robolectric's own plays Android 10 and later, which refuse that.
     */
    public static final class LegacyMediaStore extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            paths.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0])});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert appends the _data path and returns the uri with the new index as its id:
            // the first insert gives id 0, the second id 1.
            paths.add(values.getAsString("_data"));
            return ContentUris.withAppendedId(uri, paths.size() - 1);
        }

        /**
         * getType, delete and update do nothing and report no rows changed.
         */
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void playLegacyMediaStore() {
        // Registering under the "media" authority, which MediaStore's URIs use, sends the app's
        // MediaStore calls to this provider instead of Robolectric's own.
        Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
    }

    private static File exported(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Anonymous Wallpapers/" + name);
    }

    /** Checks that the activity started the "set as" chooser for the exported photo. */
    private void assertAttachChooser(Activity activity, String asset) throws Exception {
        // This is the common case: the first export, written as wallpaper.jpg and indexed as row
        // 0.
        assertAttachChooser(activity, asset, "wallpaper.jpg", 0);
    }

    private void assertAttachChooser(Activity activity, String asset, String file, int id) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The flags are compared exactly, so no flag other than the read and write grants may be
        // set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, attach.getFlags());
        // The intent's data must be the MediaStore row, and that row's path must be the exported
        // file, which ties the chooser to the file on disk.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), attach.getData());
        assertEquals(exported(file).getAbsolutePath(), LegacyMediaStore.paths.get(id));
        assertArrayEquals(read(app.getAssets().open("Gallery206092/gallery_0/" + asset)),
            read(new FileInputStream(exported(file))));
    }

    @Test
    public void indexSetsTheLongPressedPhoto() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery206092 activity = Robolectric.buildActivity(Gallery206092.class).setup().get();
        // Position 1 in the index maps to the asset photo_2.jpg, and item 0 of its context menu is
        // the wallpaper action.
        activity.onContextItemSelected(contextMenu(activity, 1).getItem(0));
        assertAttachChooser(activity, "photo_2.jpg");
    }

    @Test
    public void viewerSetsTheCurrentPhoto() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery206092_Content activity = open(2).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertAttachChooser(activity, "photo_3.jpg");
    }

    /** Answers the storage request: a denial sets nothing, a grant sets the chosen photo. */
    private void answerRequest(Activity activity, String asset) throws Exception {
        // The app asks for storage with request code 2, which the simulated results below must
        // repeat.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // This discards any intent started so far, so the null check after the denial sees only
        // what the denial itself starts.
        shadowOf(activity).getNextStartedActivity();

        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The grant is recorded on the shadow application before the result is delivered, so any
        // permission check made while handling the result agrees with it.
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertAttachChooser(activity, asset);
    }

    @Test
    public void indexAsksForStorageFirst() throws Exception {
        Gallery206092 activity = Robolectric.buildActivity(Gallery206092.class).setup().get();
        activity.onContextItemSelected(contextMenu(activity, 0).getItem(0));
        answerRequest(activity, "photo_1.jpg");
    }

    @Test
    public void viewerExplainsBeforeAsking() throws Exception {
        // When the rationale flag is set, the viewer shows an explanation dialog before it
        // requests the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        Gallery206092_Content activity = open(1).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dialog's click handling. After the negative button, no permission
        // request may have been made.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerRequest(activity, "photo_2.jpg");
    }

    @Test
    public void exportsAreNumberedAndIndexedOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery206092_Content activity = open(0).get();
        // Seeding the store with wallpaper.jpg's path, while the file is not yet on disk, lets the
        // first export reuse row 0 instead of inserting. The second export finds wallpaper.jpg on
        // disk, writes wallpaper1.jpg and inserts it as row 1, which leaves exactly two paths.
        LegacyMediaStore.paths.add(exported("wallpaper.jpg").getAbsolutePath());
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertAttachChooser(activity, "photo_1.jpg", "wallpaper.jpg", 0);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertAttachChooser(activity, "photo_1.jpg", "wallpaper1.jpg", 1);
        assertEquals(2, LegacyMediaStore.paths.size());
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectly() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that nothing resolves throws. The chooser
        // therefore cannot start, and the index is expected to set the wallpaper through
        // WallpaperManager itself.
        shadowOf(app).checkActivities(true);
        Gallery206092 activity = Robolectric.buildActivity(Gallery206092.class).setup().get();
        activity.onContextItemSelected(contextMenu(activity, 2).getItem(0));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The success toast is expected only once the wallpaper-changed broadcast reaches the app,
        // so the test sends the broadcast and idles the main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        // Once an activity resolves ACTION_SET_WALLPAPER, the viewer is expected to start that
        // picker instead of setting the wallpaper directly.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery206092_Content viewer = open(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void noWallpaperActionWhereTheUserMayNotSetOne() {
        // When setting a wallpaper is not allowed, ShareIntents reports wallpapers as disabled.
        // The options menu then lacks the wallpaper item but keeps the captions toggle, and the
        // context menu holds only share.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        assertTrue(ShareIntents.isWallpaperDisabled());
        Gallery206092_Content activity = open(0).get();
        RoboMenu options = new RoboMenu(activity);
        activity.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
        assertNotNull(options.findItem(R.id.captions));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, activity.pager, null);
        assertEquals(1, menu.size());
        assertEquals(app.getString(R.string.photo_context_menu_share), menu.getItem(0).getTitle().toString());
    }
}
