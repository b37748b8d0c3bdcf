/*
 * Builds the app's share chooser and checks whether the wallpaper can be set, using
 * MivorioApplication for a context.
 */
package com.mivorio.dev337735.app676861;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

final class ShareIntents {

    private ShareIntents() {
    }


    /**
     * A chooser for sending a text that names the app.
     */
    static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
        // The result is a chooser that wraps the send intent; the test reads the send intent back
        // from its EXTRA_INTENT and finds the app name as text.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }


    /**
     * True where this user may not set a wallpaper. Systems before Nougat have no such rule.
     */
    static boolean isWallpaperDisabled() {
        // The version check comes first so that isSetWallpaperAllowed, which needs API level 24,
        // is never called on older systems. MivorioApplication must already be created here.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }
}
