package com.mivorio.dev337735.app676861;

import android.content.Context;

final class DisplayUtils {

    private DisplayUtils() {
    }


    /**
     * Large screens (600 dp or more on the short side) adapt their grid columns to the display.
     */
    static boolean isAdaptiveLayout(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }


    /**
     * The display width in pixels.
     */
    static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
