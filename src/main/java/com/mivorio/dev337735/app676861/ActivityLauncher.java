/*
 * Opens a screen by handing startActivity to the interstitial as its callback, so the interstitial
 * decides when the screen starts relative to its ad.
 */
package com.mivorio.dev337735.app676861;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens as the action of its interstitial, so the ad timing applies.
 */
final class ActivityLauncher {

    private ActivityLauncher() {
    }


    static void start(final Activity activity, final Intent intent) {
        // AdManager.onInterstitialEvent does nothing while this is null, so it is set before the
        // interstitial runs; the application context keeps the activity from being held.
        InterstitialHelperBase.cachedContext = activity.getApplicationContext();
        AdManager.interstitial.showWithCallback(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
