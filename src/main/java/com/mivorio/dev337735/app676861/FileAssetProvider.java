/*
 * Read-only content provider that exposes the app's bundled assets by URI, with the URI path
 * naming the asset. Both open methods and query drop the path's first character and pass the rest
 * to the AssetManager cached in onCreate. query also reports the asset's length in a one-row
 * cursor. Every item is reported as image/jpeg whatever its content, and insert, update, delete
 * and openFile change or return nothing.
 */
package com.mivorio.dev337735.app676861;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A ContentProvider that allows for uniform access to app assets.
 */
public class FileAssetProvider extends ContentProvider {

    public FileAssetProvider() {
        super();
    }


    /**
     * Formats the URI into a string resource for the FileNotFoundException message, looking it up
     * through the application instance rather than this provider's context.
     */
    private static String buildOpenError(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager mgr;


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // this is a read-only provider
        return 0;
    }


    @Override
    public String getType(Uri uri) {
        //Always report JPEG
        return "image/jpeg";
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Not supported in this provider
        return null;
    }


    @Override
    public boolean onCreate() {
        // Caches the asset manager; every open and query call reads through this field.
        this.mgr = this.getContext().getAssets();
        return true;
    }


    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
        throws FileNotFoundException {
        //Strip extra leading slash from path
        String path = uri.getPath().substring(1);

        // A URI path of /photos/a.jpg becomes photos/a.jpg. Any IOException from openFd, such as a
        // missing asset, is rethrown as FileNotFoundException with the formatted message, since
        // the signature allows only that exception.
        AssetFileDescriptor fd;
        if (path == null) {
            throw new FileNotFoundException(buildOpenError(uri));
        }
        try {
            fd = this.mgr.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenError(uri));
        }
        return fd;
    }


    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        //Not supported in this provider
        return null;
    }


    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
        throws FileNotFoundException {
        //Strip extra leading slash from path
        String path = uri.getPath().substring(1);

        // Same lookup as openAssetFile; the MIME filter and options are not consulted.
        AssetFileDescriptor fd;
        if (path == null) {
            throw new FileNotFoundException(buildOpenError(uri));
        }

        try {
            fd = this.mgr.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenError(uri));
        }
        return fd;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        //Return a cursor describing the asset
        //Strip extra leading slash from path
        String path = uri.getPath().substring(1);
        // Size stays 0 if the asset cannot be opened, and an asset whose length really is 0 is
        // handled the same way.
        long size = 0;
        try {
            AssetFileDescriptor fd = this.mgr.openFd(path);
            if (fd != null) {
                size = fd.getLength();
                try {
                    // The descriptor is opened only to read its length, so it is closed at once; a
                    // failed close still keeps the size already read.
                    fd.close();
                } catch (IOException e) {
                    //ignore errors on close
                }
            }
        } catch (IOException e) {
            //ignore errors on open
        }

        String[] columns;
        // With no known size the SIZE column is left out entirely rather than filled with 0.
        if (size == 0) {
            columns = new String[]{
                OpenableColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA,
            };
        } else {
            columns = new String[]{
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA,
            };
        }
        MatrixCursor cursor = new MatrixCursor(columns);

        // Row values follow the column order chosen above; the display name and DATA both hold the
        // URI's last path segment.
        if (size == 0) {
            cursor.addRow(new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[]{
                uri.getLastPathSegment(),
                size,
                "image/jpeg",
                uri.getLastPathSegment()
            });
        }
        return cursor;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Not supported by this provider
        return 0;
    }
}
