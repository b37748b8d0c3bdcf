/*
 * Small wallpaper helpers: whether to prefer a chooser, and whether the system's set-wallpaper
 * screen exists to start.
 */
package com.mivorio.dev337735.app676861;

import android.app.Activity;
import android.content.Intent;

final class WallpaperCompat {

    private WallpaperCompat() {
    }


    /**
     * Systems before Gingerbread have no "set as" chooser, so none is preferred there.
     */
    static boolean prefersChooser() {
        // Always false in this code, so callers never take the chooser path.
        return false;
    }


    /**
     * Whether the system's wallpaper picker can stand in when no app takes the chooser.
     */
    static boolean hasFallback() {
        // resolveActivity gives null when no installed app handles ACTION_SET_WALLPAPER.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
            .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }


    static void showFallback(Activity activity) {
        // Call only after hasFallback returns true; starting an intent no app handles throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
