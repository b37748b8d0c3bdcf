/*
 * Shows a swipeable pager of photos whose asset paths, titles and captions come from three
 * parallel string arrays, and lets the user share the current photo or set it as wallpaper.
 * PhotoPagerAdapter builds one PhotoViewerFragment per page and keeps weak references by position,
 * so the captions toggle can reach fragments that are still alive; captionsShown survives
 * recreation under the "CaptionState" key. Setting a wallpaper first checks write-storage
 * permission, then either streams the asset straight to WallpaperManager or copies it to the
 * public Pictures folder, registers it with the media store and offers an ACTION_ATTACH_DATA
 * chooser. Sharing copies the asset into the app's files folder and sends it through a
 * FileProvider URI. A wallpaper-changed receiver is registered in onCreate and unregistered in
 * onDestroy, and shows its toast only while wallpaperPending is set.
 */
package com.mivorio.dev337735.app676861;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery206092_Content
        extends MivorioActivity
        implements ViewPager.OnPageChangeListener
{
    /**
     * Receives every wallpaper-changed broadcast while the activity exists, not only the ones this
     * activity caused.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        private WallpaperSetReceiver()
        {
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // The flag limits the toast to changes this activity started, and clearing it means
            // one toast per attempt even if several broadcasts arrive.
            if (Gallery206092_Content.this.wallpaperPending)
            {
                Gallery206092_Content.this.wallpaperPending = false;
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds pages from the photo arrays and records which fragment currently sits at each
     * position.
     */
    public final class PhotoPagerAdapter
            extends FragmentStatePagerAdapter
    {
        /**
         * Maps position to the fragment last instantiated there. destroyItem clears a reference
         * but keeps its key, so a lookup can return a cleared reference and readers must
         * null-check get().
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // Clearing only the reference, not the map entry, leaves the key in place for the next
            // instantiateItem at this position.
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount()
        {
            // The page count is the length of the files array alone; titles and captions are read
            // at the same positions, so they must be at least as long.
            return Gallery206092_Content.this.getResources().getStringArray(R.array.Gallery206092_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources resources = Gallery206092_Content.this.getResources();
            if (resources != null)
            {
                String[] files = resources.getStringArray(R.array.Gallery206092_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery206092_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery206092_photo_captions);
                if ((files != null) && (titles != null) && (captions != null)) {
                    // Uses the same "Gallery206092/gallery_0/" prefix as getPhotoPath, so the two
                    // must change together. Passing the current captionsShown makes a newly built
                    // page start in the caption state the user last chose.
                    return PhotoViewerFragment.newInstance("Gallery206092/gallery_0/" + files[position], titles[position], captions[position], Gallery206092_Content.this.captionsShown, Gallery206092_Content.this.adProvider);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // FragmentStatePagerAdapter may hand back the fragment it already holds for this
            // position, or build one through getItem.
            Object item = super.instantiateItem(container, position);
            if (item != null)
            {
                // The cast relies on getItem producing only PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                if (reference != null) {
                    reference.clear();
                }
                // Replacing the old reference keeps the map pointing at the newest fragment for
                // the position, e.g. after a page is rebuilt.
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }

    /**
     * Shared by all instances; shouldShowAds asks it with the placement "none".
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
    /**
     * Set to 2 before a request so the rationale dialog's listener sends the same code that
     * onRequestPermissionsResult checks.
     */
    private int storagePermissionRequestCode;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;
    PhotoViewPager pager;
    private boolean restoreIndexEnabled = true;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu items and both wallpaper
     * methods.
     */
    private boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private boolean wallpaperPending = false;
    /**
     * Reads captionsEnabled, declared above and therefore already true; onCreate overwrites this
     * with the saved state.
     */
    private boolean captionsShown = this.captionsEnabled;
    private AdProvider adProvider = null;

    // Copies the photo asset into the public pictures folder and returns its file:// URI.
    private Uri copyToPictures(int index, boolean forWallpaper)
    {
        // An out-of-range index or empty entry gives "", and the method then returns null without
        // touching storage.
        String path = getPhotoPath(index);
        File file = null;
        if (!"".equals(path))
        {
            Uri assetUri = Uri.parse(path);
            if (assetUri != null)
            {
                String name = assetUri.getLastPathSegment();
                // The extension is everything from the last dot, e.g. "sea.jpg" gives ".jpg".
                String extension = name.substring(name.lastIndexOf("."));
                // For a wallpaper the base name becomes "wallpaper" with the asset's extension, so
                // repeated saves turn into wallpaper.jpg, wallpaper1.jpg and so on; other copies
                // keep the asset's own name.
                if (forWallpaper)
                {
                    if ((name != null) && (!"".equals(name)))
                    {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                    else
                    {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if ((name == null) || ("".equals(name)))
                {
                    name = "image";
                    extension = ".jpg";
                }
                File directory;
                // From API 8 the public Pictures folder is asked for directly; older versions
                // build the same "Pictures" path under the external storage root. Both use the
                // "Anonymous Wallpapers" subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anonymous Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anonymous Wallpapers");
                }
                // Creates the folder and any missing parents before the free-name search, which
                // only checks files inside it.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String target = directory.getAbsolutePath();
                if (target != null) {
                    target = uniqueFileUri(target, name, extension);
                }
                Uri fileUri;
                if (target != null)
                {
                    fileUri = Uri.parse(target);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }
                else
                {
                    fileUri = null;
                }
                if (file != null)
                {
                    try
                    {
                        // openFd works only for assets stored uncompressed in the APK. On any
                        // IOException the error is logged and a partial copy deleted; fileUri is
                        // still returned, and findMediaUri then finds no file to register.
                        copyAssetToFile(getResources().getAssets().openFd(path), file);
                        // Asks the media scanner to index the new file so other apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        file.delete();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    // Looks up the media store entry for the file, inserting one if it is missing.
    private static Uri findMediaUri(Context context, File file)
    {
        String absolutePath = file.getAbsolutePath();
        // Looks for an existing media row whose DATA column equals the absolute path, fetching
        // only its _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
        if ((cursor != null) && (cursor.moveToFirst())) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            // Builds the content URI from the row id, e.g. id 42 gives the images content URI with
            // "/42" appended.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // With no row, one is inserted holding only the path, and only when the file is really on
        // disk; otherwise the result is null.
        if (file.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    // Returns a file:// URI in the directory for a name that is not taken yet.
    private static String uniqueFileUri(String directory, String baseName, String extension)
    {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        // Tries the plain name, then appends 1, 2, … until a free name appears, e.g. with
        // wallpaper.jpg and wallpaper1.jpg present the result ends in wallpaper2.jpg.
        int i = 0;
        while (file.exists())
        {
            i += 1;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    private void setFragmentCaptions(int position, boolean visible, boolean animate)
    {
        // Out-of-range positions are ignored, so onPageScrolled asking for position + 1 on the
        // last page does nothing.
        if ((position >= 0) && (position < this.pagerAdapter.getCount()))
        {
            // Going through instantiateItem returns the held fragment or builds one, and also
            // refreshes fragmentRefs for that position.
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    /**
     * Streams the asset to the file in 8 KB chunks until read returns -1; any IOException is
     * printed and rethrown so copyToPictures can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException
    {
        InputStream input = null;
        OutputStream output = null;
        try
        {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while (true)
            {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Closing the buffered output flushes its last bytes, so an error here is also
            // rethrown to the caller.
            try
            {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
    {
        // Both buttons get the same listener, which tells them apart by the button code it
        // receives.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    // Copies the photo into the app's files folder and builds a send intent for it.
    private Intent createShareIntent(int index)
    {
        // Returns null when sharing is off, the index has no photo, or any step of the copy fails.
        if (this.shareEnabled)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String path = getPhotoPath(index);
            if (!"".equals(path))
            {
                // The copy is named by the current time in milliseconds plus the asset's
                // extension, so each share writes a new file in the files folder.
                String extension = path.substring(path.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), fileName);
                // AssetManager.open also reads compressed assets, unlike the openFd call in
                // copyToPictures; both streams close when the block ends.
                try (InputStream input = getAssets().open(path); FileOutputStream output = new FileOutputStream(file))
                {
                    byte[] buffer = new byte[1024];
                    while (true)
                    {
                        // A read of zero or less ends the copy.
                        int read = input.read(buffer, 0, 1024);
                        if (read <= 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    // The URI authority is the package name plus ".provider".
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // Lets the chosen app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                }
                catch (Exception e)
                {
                    return null;
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int index)
    {
        if (this.shareEnabled)
        {
            Intent intent = createShareIntent(index);
            if (intent != null) {
                // Wraps the send intent in a chooser titled with the share_using string.
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    private String getPhotoPath(int index)
    {
        String[] files = getResources().getStringArray(R.array.Gallery206092_photo_files);
        // Returns "" rather than null for a bad index or empty entry, which is why callers test
        // for "". Example: with three files, index 3 gives "".
        if ((index >= 0) && (index < files.length) && (!"".equals(files[index]))) {
            return "Gallery206092/gallery_0/" + files[index];
        }
        return "";
    }

    private void setWallpaperFromAssets(int index)
    {
        if (this.wallpaperEnabled)
        {
            // The direct stream is used only below API 9 and when WallpaperCompat.prefersChooser()
            // is false; every other case goes through the chooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperCompat.prefersChooser()))
            {
                String path = getPhotoPath(index);
                if (!"".equals(path))
                {
                    try (InputStream stream = getResources().getAssets().open(path))
                    {
                        // The flag is set before setStream, because the change broadcast that
                        // setStream can cause must find it already true to show the success toast.
                        this.wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(stream);
                        return;
                    }
                    catch (IOException e)
                    {
                        // Clearing the flag stops a later unrelated wallpaper change from showing
                        // the success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            setWallpaperWithChooser(index);
        }
    }

    private void setWallpaperWithChooser(int index)
    {
        if (this.wallpaperEnabled)
        {
            String path = getPhotoPath(index);
            if (!"".equals(path))
            {
                // wallpaperEnabled is true on this path, so the saved copy is named "wallpaper".
                Uri fileUri = copyToPictures(index, this.wallpaperEnabled);
                // The attach-data intent carries a media store content URI, so the saved file is
                // converted to one here.
                Uri mediaUri = findMediaUri(this, new File(fileUri.getPath()));
                if (mediaUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen app read and write access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Starts the picked app in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try
                    {
                        startActivity(chooser);
                        return;
                    }
                    catch (ActivityNotFoundException e)
                    {
                        if (WallpaperCompat.hasFallback())
                        {
                            WallpaperCompat.showFallback(this);
                            return;
                        }
                        try
                        {
                            if (!"".equals(path))
                            {
                                try (InputStream stream = getResources().getAssets().open(path))
                                {
                                    this.wallpaperPending = true;
                                    WallpaperManager.getInstance(this).setStream(stream);
                                    return;
                                }
                                catch (IOException e2)
                                {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        }
                        catch (NullPointerException e2)
                        {
                            return;
                        }
                    }
                }
            }
        }
    }

    private void requestStoragePermissionAndSet()
    {
        // Code 2 is also the literal used below and the value onRequestPermissionsResult checks.
        this.storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // True when the user has denied before, so the message is shown first and the request
            // follows only after OK.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        // The other button leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery206092_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery206092_Content.this.storagePermissionRequestCode);
                        }
                    }
                });
                return;
            }
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            return;
        }
        // Already granted: sets the page that is on screen now.
        setWallpaperFromAssets(this.pager.getCurrentItem());
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
        // During a swipe this page and the next one are both visible, so both get the current
        // caption state without animation.
        setFragmentCaptions(position, this.captionsShown, false);
        setFragmentCaptions(position + 1, this.captionsShown, false);
    }

    @Override
    protected final boolean isDetailActivity()
    {
        return true;
    }

    @Override
    public final void onPageSelected(int position)
    {
        // Resets the pager's currentPhotoView when the page changes, then syncs captions for the
        // new page.
        this.pager.currentPhotoView = null;
        setFragmentCaptions(position, this.captionsShown, false);
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType()
    {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery206092_activity_title);
    }

    @Override
    protected final boolean shouldShowAds()
    {
        return adHelper.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeStyle()
    {
        // Maps each unpinned detail style to its pinned form; any other style passes through
        // unchanged.
        int style = super.getThemeStyle();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    public final void reloadAds()
    {
        super.reloadAds();
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int currentItem = this.pager.getCurrentItem();
        // Items are told apart by group id, matching onCreateContextMenu: 1 is wallpaper and 3 is
        // share; group 2 is consumed without action.
        if (currentItem != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                    if (this.wallpaperEnabled) {
                        requestStoragePermissionAndSet();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled)
                    {
                        Intent intent = createShareChooser(currentItem);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        initActivity();
        // Captions default to captionsEnabled; a saved bundle overrides this with "CaptionState",
        // defaulting to true.
        boolean captionState = this.captionsEnabled;
        if (bundle != null) {
            captionState = bundle.getBoolean("CaptionState", true);
        }
        this.captionsShown = captionState;
        this.adProvider = AdProvider.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // A 16 dp page margin converted to pixels.
        this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        int index = -1;
        if (this.restoreIndexEnabled)
        {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The "index_position" extra picks the starting page, shown without animation; a
                // missing extra or -1 leaves the first page.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Group ids 1 and 3 are the values onContextItemSelected dispatches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            // Items for disabled features are removed from the inflated menu rather than hidden.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // The share item is added in code under R.id.share.
        if (this.shareEnabled)
        {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            default:
                return super.onOptionsItemSelected(item);
            case R.id.captions:
                // Flips the state, animates the change on the current page, then applies it
                // instantly to every other page still held in fragmentRefs. Example: with five
                // pages and page 2 current, page 2 animates while pages 0, 1, 3 and 4 switch at
                // once if their fragments are alive.
                this.captionsShown = !this.captionsShown;
                int currentItem = this.pager.getCurrentItem();
                setFragmentCaptions(currentItem, this.captionsShown, true);
                int i = 0;
                while (i < this.pagerAdapter.getCount())
                {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        // Cleared references yield null, and those positions are skipped; they
                        // pick up captionsShown when getItem rebuilds them.
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
                    if ((i != currentItem) && (photoFragment != null)) {
                        photoFragment.setCaptionsVisible(this.captionsShown, false);
                    }
                    i += 1;
                }
                return true;
            case R.id.set_as_wallpaper:
                // The menu item takes the same permission path as the context menu.
                requestStoragePermissionAndSet();
                return true;
            case R.id.share:
                Intent chooser = createShareChooser(this.pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Codes other than 2 belong to the superclass.
        if (requestCode != 2)
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Only one permission is requested, so only index 0 is checked. A denial does nothing.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            setWallpaperFromAssets(this.pager.getCurrentItem());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        if (bundle != null)
        {
            // Uses the same key and default as onCreate, so both restore paths agree.
            this.captionsShown = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saves the caption state under the key that onCreate and onRestoreInstanceState read.
            bundle.putBoolean("CaptionState", this.captionsShown);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
