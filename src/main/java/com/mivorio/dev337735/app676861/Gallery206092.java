/*
 * Shows a grid of photos bundled as assets and lets the user open one, share it, or set it as
 * wallpaper. onCreate sizes square cells from the display and wires a RecyclerView to
 * PhotoAdapter, which loads thumbnails through ImageCache. Taps come back to onItemClick, and long
 * presses build a context menu whose group id picks the action in onContextItemSelected. The
 * wallpaper action first checks the storage-write permission and keeps the chosen position in
 * pendingPosition until onRequestPermissionsResult. It then either copies the asset into the
 * public Pictures folder and offers its media-store URI to a chooser, or streams the asset
 * straight to WallpaperManager. WallpaperReceiver, registered in onCreate and unregistered in
 * onDestroy, toasts success while wallpaperSetPending is set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery206092 extends MivorioActivity implements ItemClickListener {

	/**
	 * Both flags are static so the static PhotoViewHolder can read them when deciding whether to
	 * attach a context menu and which entries to add; wallpaperEnabled is computed once, when the
	 * class loads.
	 */
	private static boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
	private static boolean shareEnabled = true;
    /**
     * Shared by every instance of this screen; shouldShowAds consults it.
     */
    private static MivorioActivity.AdHelper helper = new MivorioActivity.AdHelper();

    // Members for the grid-like view

    Gallery206092.PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    // Data members
    /** The index this is being launched from */
    int categoryId = -1;

    // The photo index this is being launched from
    private int spareIndex = -1;

    // Wallpaper
    private boolean wallpaperSetPending = false;
    /**
     * Final so that the same receiver object registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // Grid data
    private int columnWidth = 0;
    /**
     * Set in onCreate from the display width; GridLayoutManager uses it as the span count.
     */
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing; 0 or any other value falls back to a vertical list.
     */
    private int layoutMode = 1;

    // Permission data
    int pendingAction;
    /**
     * Holds the adapter position of the long-pressed photo while a permission request is
     * outstanding, so onRequestPermissionsResult knows which photo to use.
     */
    private int pendingPosition;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register wallpaper setting broadcast receiver if necessary
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any other setup; onDestroy must unregister this same receiver.
        registerReceiver(wallpaperReceiver, filter);

        // Get the index this is being launched from
        if (categoryId == -1)
        {
            // The lookup only happens while the field still holds its -1 initial value.
            categoryId = MenuItemHandler.getIndex(this);
        }

        initActivity();

        recyclerView = findViewById(R.id.recycler);
        // If the content layout has no R.id.recycler, grid setup is skipped entirely and only the
        // banner is loaded.
        if (recyclerView != null)
        {
            WindowManager mgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = mgr.getDefaultDisplay();

            // Cells are square and sized from the shorter third of the screen. For example, on a
            // 1080x1920 portrait display min(360, 640) = 360 gives 3 columns. On a 1920x1080
            // landscape display, min(640, 360) = 360 gives 1920/360 = 5.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // Integer division truncates, so the count is rounded up when the width does not
            // divide evenly; in the landscape example 5 < 5.33 makes it 6.
            if (columnCount < display.getWidth() / (double)columnWidth)
            {
                columnCount++;
            }

            // Recomputes the width so the columns span the screen: 1080/3 = 360 stays 360, while
            // 1920/6 = 320 shrinks the landscape cells.
            columnWidth = display.getWidth() / columnCount;

            // Create the layout for the grid and attach it to the view
            recyclerView.setHasFixedSize(true);

            switch (layoutMode)
            {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // The span count equals the column count computed above, so each cell is one
                    // span wide.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // Create the adapter
            adapter = new Gallery206092.PhotoAdapter(this, columnWidth, this);

            // Set other properties for tablet
            if (layoutMode == 1)
            {
                // Set spacing
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
            }

            // The adapter is attached last, after the layout manager and spacing decoration are in
            // place.
            recyclerView.setAdapter(adapter);
        }

        // Do we display adverts?
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Static adapter that takes everything it needs through its constructor: the photo name list,
     * the shared image cache, the cell width and the click listener handed to each holder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        // LayoutInflater: Instantiates a layout XML file into its corresponding View objects
        private final LayoutInflater inflater;

        private ImageCache imageLoader = null;
        private int columnWidth;
        private ItemClickListener listener;

        public PhotoAdapter(Context context, int columnWidth, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);

            // Fetch the photo file names from the resources
            resources = context.getResources();
            // The arrayResId field initializer runs before this constructor body in Java, so the
            // array id is already set here; the names are read once and not refreshed.
            photoNames = resources.getStringArray(arrayResId);

            this.columnWidth = columnWidth;
            this.listener = listener;
        }

        /**
         * Names listed in this array resource become the grid entries, in order.
         */
        int arrayResId = R.array.Gallery206092_photo_index_files;
        String[] photoNames;
        Resources resources;

        @Override
        public final int getItemCount() {
            // One cell per name; an empty array yields an empty grid.
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            // The holder is skipped when its layout has no thumbnail view.
            if (photoHolder == null || photoHolder.thumbnail == null)
            {
                return;
            }

            // Bind it to the view display
            String path = "Gallery206092/gallery_0/" + photoNames[position];
            LoadImageTask task = new LoadImageTask(photoHolder.thumbnail, path);
            // The path is stored as the view's tag before the lookup. On a cache hit the drawable
            // is set at once and the tag cleared. On a miss the tag stays and the image is left to
            // the LoadImageTask handed to getBitmap.
            photoHolder.thumbnail.setTag(path);
            BitmapDrawable drawable = imageLoader.getBitmap(path, task);
            if (drawable != null)
            {
                photoHolder.thumbnail.setImageDrawable(drawable);
                photoHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the cell width so its thumbnail is sized as a square cell.
            return new PhotoViewHolder(v, columnWidth, listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int columnWidth, ItemClickListener listener)
            {
                super(itemView);

                clickListener = listener;
                itemView.setOnClickListener(this);
                // The context menu is only attached when at least one of wallpaper or share is
                // available.
                if (wallpaperEnabled || shareEnabled)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }

                // Set up the image
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Width and height are both columnWidth, keeping every thumbnail square.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View view)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout
                    // is pending; the value is forwarded unchanged.
                    int pos = getAdapterPosition();
                    clickListener.onItemClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
            {
                // The item id carries the adapter position and the group id names the action (1
                // wallpaper, 3 share); onContextItemSelected decodes both.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();  // Always call the superclass method first
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
	 
    // Handle long click
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
        // The item id is the photo's adapter position set when the menu was built.
        int selected = item.getItemId();

        // Handle selected menu item
        Intent intent = null;

        // -1 (NO_POSITION) falls through to the superclass instead of acting on a photo.
        if(selected != -1)
        {
            switch (item.getGroupId())
            {
                case 1: // wallpaper
                    if (wallpaperEnabled)
                    {
                        // 2 doubles as the permission request code; both request paths below use
                        // 2, which is the case handled in onRequestPermissionsResult.
                        pendingAction = 2;
                        pendingPosition = selected;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously*
                                // Don't block this thread waiting for the user's response! 
                                // After the user sees the explanation, 
                                // try again to request the permission.
                                String message = getString(R.string.file_save_permission_request);
                                // Only the positive button requests the permission; cancel just
                                // closes the dialog and the wallpaper is not set.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(
                                                    Gallery206092.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingAction);
                                            }
                                        }
                                    };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {

                                // No explanation needed, we can request the permission. 
                                ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                            }
                        }
                        else
                        {
                            // Permission is already held, so the wallpaper is set immediately.
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    // Group 2 is never added by the menu; it is consumed without action.
                    break;
                case 3: // share
                    if (shareEnabled)
                    {
                        //Create the Intent
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        // Resolves the position against Gallery206092_photo_files; an empty entry
                        // yields "" and nothing is shared.
                        String photoPath = getPhotoPath(selected);
                        if (!"".equals(photoPath))
                        {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev337735.app676861.provider.FileAssetProvider/" + photoPath));

                            //Create the Chooser Intent
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }

                        // intent stays null when the path was empty, so no chooser opens.
                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            // Groups 1 to 3 are reported as handled even when their feature flag is off.
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected final boolean shouldShowAds()
    {
        // Delegates to the shared helper with the "none" key.
        return helper.shouldShow(this, "none");
    }

    @Override
    protected final boolean isHomeActivity()
    {
        return false;
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 2, the wallpaper write permission, is handled here; any other code
        // goes to the superclass.
        switch (requestCode) {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
        }
        // other 'case' lines to check for other permissions this app might request
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void reloadAds()
    {
        // The superclass runs first, then this screen's content banner is reloaded into
        // contentAdLayout.
        super.reloadAds();

        // Do we display adverts?
        AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType()
    {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery206092_activity_title);
    }

    /**
     * Maps a position to an asset path, e.g. entry "a.jpg" gives "Gallery206092/gallery_0/a.jpg".
     * An empty entry returns "", which every caller treats as no photo; an index outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index)
    {
        String ret = "";
        String[] photos = getResources().getStringArray(R.array.Gallery206092_photo_files);
        if (!"".equals(photos[index]))
        {
            ret = "Gallery206092/gallery_0/" + photos[index];
        }
        return ret;
    }

    /**
     * Chooses between the chooser flow, used on Gingerbread and later or when WallpaperCompat
     * prefers it, and a direct WallpaperManager.setStream of the asset.
     */
    private void setAsWallpaper(int index)
    {
        // Only set wallpaper if it's enabled
        if (wallpaperEnabled)
        {
            // Launch the chooser to set the wallpaper
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || WallpaperCompat.prefersChooser())
            {
                setWallpaperFromChooser(index);
            }
            else
            {
                // Fall back to the old super-simple method
                String photoPath = getPhotoPath(index);
                if (!"".equals(photoPath)) {
                    try (InputStream ims = getResources().getAssets().open(photoPath)) {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // it triggers shows the success toast; it is lowered again if opening or
                        // setting fails.
                        wallpaperSetPending = true;

                        // Set the wallpaper
                        WallpaperManager wpm = WallpaperManager.getInstance(Gallery206092.this);
                        wpm.setStream(ims);
                    } catch (IOException e) {
                        // Handle failure here; unfortunately, not much for the user to do...
                        wallpaperSetPending = false;
                        Toast.makeText(Gallery206092.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo to shared storage, resolves a MediaStore content URI for the copy, and
     * offers it through an ACTION_ATTACH_DATA chooser. If no activity can handle it, it falls back
     * to WallpaperCompat or a direct set.
     */
    private void setWallpaperFromChooser(int index)
    {
        if (wallpaperEnabled)
        {
            String photoPath = getPhotoPath(index);
            if (!"".equals(photoPath))
            {
                // The copy is made so the chooser receives a media-store content URI rather than
                // an asset path that other apps cannot open.
                Uri photoUri = exportPhotoToPictures(index, wallpaperEnabled);
                Uri mediaUri = findMediaUri(this, new File(photoUri.getPath()));
                if (mediaUri != null)
                {
                    // Provide a reference to the full-sized photo
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets whichever app the user picks read and write the shared image through
                    // the URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Launch chooser
                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser starts in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Retry
                        if (WallpaperCompat.hasFallback())
                        {
                            WallpaperCompat.showFallback(this);
                        }
                        else
                        {
                            try {
                                if (!"".equals(photoPath)) {
                                    try (InputStream ims = getResources().getAssets().open(photoPath)) {
                                        // Same pending-flag protocol as in setAsWallpaper, so the
                                        // receiver toasts on success.
                                        wallpaperSetPending = true;

                                        // Set the wallpaper
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        wpm.setStream(ims);
                                    } catch (IOException e2) {
                                        // Handle failure here; unfortunately, not much for the user to do...
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image's row in external MediaStore by its absolute file path. A match yields
     * EXTERNAL_CONTENT_URI with the row id appended, e.g. id 42 gives ".../images/media/42". With
     * no match, a row is inserted for an existing file; otherwise the result is null.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[]{filePath};
        Uri uri = null;

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

        if (cursor != null && cursor.moveToFirst()) {
            // The query projects only _ID, so this reads the id of the first matching row.
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        }
        else if (imageFile.exists())
        {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);

            // insert returns the new row's content URI, which is what the caller needs.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on both the found and not-found paths.
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    private Uri exportPhotoToPictures(int index, boolean wallpaper)
    {
        Uri ret = null;

        String photoPath = getPhotoPath(index);
        if (!"".equals(photoPath))
        {
            File imageFile = null;

            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null)
            {
                // For "Gallery206092/gallery_0/sunset.png" the last segment is "sunset.png" and
                // the extension below is ".png".
                String fileName = assetUri.getLastPathSegment();
                String fileBase = fileName;
                String fileType = fileName.substring(fileName.lastIndexOf("."));

                if (wallpaper)
                {
                    if (fileName != null && !"".equals(fileName))
                    {
                        fileType = fileName.substring(fileName.lastIndexOf("."));
                    }
                    else
                    {
                        fileType = ".jpg";
                    }
                    // Wallpaper exports keep the original extension but are renamed to the
                    // "wallpaper" base, e.g. "wallpaper.png".
                    fileBase = "wallpaper";
                }
                else
                {
                    // Non-wallpaper exports keep the original name; only a missing name falls back
                    // to "image.jpg".
                    if (fileName == null || "".equals(fileName))
                    {
                        fileBase = "image";
                        fileType = ".jpg";
                    }
                }

                File directory = null;
                // From Froyo on, the platform's public Pictures directory is used; older releases
                // build the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anonymous Wallpapers");
                }
                else
                {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anonymous Wallpapers");
                }

                if (!directory.exists())
                {
                    directory.mkdirs();
                }
                String directoryPath = directory.getAbsolutePath();
                if (directoryPath != null)
                {
                    String filePath = uniqueFileName(directoryPath, fileBase, fileType);

                    if (filePath != null)
                    {
                        ret = Uri.parse(filePath);
                        if (ret != null)
                        {
                            imageFile = new File(ret.getPath());
                        }
                    }
                }

                if (imageFile != null)
                {
                    try
                    {
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(photoPath);

                        // Export image file to disk
                        copyAssetToFile(descriptor, imageFile);

                        // Asks the media scanner to index the new file so gallery apps and
                        // MediaStore can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ret));
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                        // A partial copy is not offered: findMediaUri finds no file to register.
                        imageFile.delete();
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Streams the asset into the file in 8 KB chunks. A read or write failure is printed and
     * rethrown so the caller can delete the partial file. The finally block closes input, then
     * output, and rethrows a close failure as well.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File file) throws IOException
    {
        InputStream input = null;
        OutputStream output = null;

        try
        {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(assetFile.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));

            int read = 0;
            while (true)
            {
                read = input.read(buffer);
                // read returns -1 at end of stream, ending the copy.
                if (read == -1)
                {
                    break;
                }
                // Only the bytes actually read are written, since the final chunk is usually
                // shorter than the buffer.
                output.write(buffer, 0, read);
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            try
            {
                if (input != null)
                {
                    input.close();
                }
                if (output != null)
                {
                    output.close();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    private static String uniqueFileName(String directory, String fileName, String fileType)
    {
        String ret = fileName + fileType;

        File file = new File(directory, ret);
        // The loop's update step rebuilds the File after counter and ret change, so each check
        // tests the newest candidate name.
        for (int counter = 0; file.exists(); file = new File(directory, ret))
        {
            counter++;
            ret = fileName + counter + fileType;
        }

        return "file://" + directory + File.separator + ret;
    }

    /**
     * Non-static inner class so it can read and clear the activity's wallpaperSetPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Wallpaper changes arriving while no set is pending produce no toast; the flag is
            // cleared after one toast.
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    public final void onItemClick(int index)
    {
        Class<?> gallery = null;

        try
        {
            // The detail activity is located by name at run time; if the class cannot be loaded, a
            // tap does nothing.
            gallery = Class.forName("com.mivorio.dev337735.app676861.Gallery206092_Content");
        }
        catch (ClassNotFoundException e1)
        {
            gallery = null;
        }

        if (gallery != null)
        {
            // Open the selected photo
            final Intent intent = new Intent(this, gallery);
            // CLEAR_TOP brings an existing detail screen forward instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the grid position under "index_position".
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
}
