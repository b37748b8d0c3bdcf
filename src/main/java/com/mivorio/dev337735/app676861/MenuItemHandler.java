/*
 * Helpers shared by the app's screens: finding a screen's place in the tab order, and handling the
 * up button.
 */
package com.mivorio.dev337735.app676861;

import android.app.Activity;
import android.view.MenuItem;

import java.util.Arrays;

final class MenuItemHandler {

    private MenuItemHandler() {
    }


    /**
     * The position of the activity's section in the app's tab order, or -1 if it has none.
     */
    static int getIndex(Activity activity) {
        // The activity must be a MivorioActivity, or the cast fails.
        String[] classOrder = ((MivorioActivity) activity).getClassOrder();
        // Matching is by simple class name: in the order {"Gallery206092", ...}, a Gallery206092
        // screen gets 0, and a class not listed gets -1.
        return Arrays.asList(classOrder).indexOf(activity.getClass().getSimpleName());
    }


    /**
     * Handles the items every screen shares: the up button returns to the screen below.
     */
    static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whatever screen is below, instead of starting a parent screen.
            activity.finish();
            return true;
        }
        // False lets the caller pass other items on to the platform.
        return false;
    }
}
