/*
 * Decodes one asset image with the application's assets and stores it in ImageCache from the
 * background thread. On the main thread it then sets the image only on a still-live view whose tag
 * equals the asset path. A failed open or decode leaves both the cache and the view untouched.
 */
package com.mivorio.dev337735.app676861;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset image off the main thread and caches it. The view gets the image only if its
 * tag still names that asset, so a recycled view keeps the image it asked for last.
 */
public class LoadImageTask extends AsyncTask<Void, Void, BitmapDrawable> {

    /**
     * Weak, so a task still decoding does not keep a closed screen's view alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final Context context;
    private final String assetPath;


    public LoadImageTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<>(view);
        // The application context is kept instead of the view's, for the same reason.
        this.context = view.getContext().getApplicationContext();
        this.assetPath = assetPath;
    }


    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream input = this.context.getAssets().open(this.assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (bitmap == null) {
                // BitmapFactory gives null for data it cannot decode; nothing is cached then, so a
                // later request tries again.
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), bitmap);
            // Cached here, before the view is checked, so the next getBitmap for this path hits
            // even if the view has moved on.
            ImageCache.getInstance(this.context).put(this.assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            // A missing asset ends here; the test shows a view tagged with a missing path gets no
            // image.
            return null;
        }
    }


    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = this.viewRef.get();
        // The tag check drops results for views that have since been bound to another asset; the
        // view's tag must be set to the asset path for the image to appear.
        if (drawable != null && view != null && this.assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
