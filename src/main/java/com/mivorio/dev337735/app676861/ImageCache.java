/*
 * Keeps one process-wide in-memory cache of decoded asset images, keyed by asset path. A miss
 * starts the caller's LoadImageTask, which decodes in the background and puts the result back
 * here. Later calls for the same path then return at once.
 */
package com.mivorio.dev337735.app676861;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Keeps decoded asset images in memory, up to an eighth of the heap.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache =
        new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                // Weighs each entry by its pixel bytes instead of counting entries, so large
                // photos evict more.
                return drawable.getBitmap().getByteCount();
            }
        };


    private ImageCache() {
    }


    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }


    /**
     * Returns the cached image, or null after starting the task that loads it.
     */
    public BitmapDrawable getBitmap(String assetPath, LoadImageTask task) {
        BitmapDrawable drawable = this.cache.get(assetPath);
        if (drawable == null) {
            // The task runs on the shared thread pool, so several images decode in parallel. An
            // AsyncTask runs only once, so callers pass a new task on each call. A second miss
            // before the first decode finishes starts another decode.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }


    void put(String assetPath, BitmapDrawable drawable) {
        this.cache.put(assetPath, drawable);
    }
}
