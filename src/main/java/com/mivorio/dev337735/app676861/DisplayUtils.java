/*
 * Screen measurements that grid code uses to choose its columns: whether the screen is large, and
 * the width of its shorter side.
 */
package com.mivorio.dev337735.app676861;

import android.content.Context;
import android.util.DisplayMetrics;

final class DisplayUtils {

    private DisplayUtils() {
    }


    /**
     * Large screens (600 dp or more on the short side) adapt their grid columns to the display.
     */
    static boolean isAdaptiveLayout(Context context) {
        // Example: a 1024 by 600 dp landscape screen has a smallest width of 600, so it counts as
        // large.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }


    /**
     * The display's width in portrait, in pixels: the reference the grid keeps its columns near
     * in either orientation.
     */
    static int getDisplayWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side does not change on rotation: a 1920 by 1080 pixel display gives 1080 in
        // either orientation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
