/*
 * Holds the app's single interstitial helper and counts interstitial events. Each event lowers a
 * count stored in private preferences; when it runs out, a new count is picked and the helper is
 * asked to load an ad. The preferences come from the context cached on InterstitialHelperBase, so
 * events before any context is cached are dropped.
 */
package com.mivorio.dev337735.app676861;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

/**
 * Places the app's ads. No ad network exists in this build: banner layouts stay empty, and the
 * interstitial is the stand-in in stubs/.
 */
final class AdManager {

    /**
     * Not final, so tests can put in their own helper and restore this one afterwards.
     */
    static InterstitialHelperBase interstitial = new InterstitialHelper();


    private AdManager() {
    }


    static void loadBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        // No ad network: nothing is added to the layout.
    }


    static void onActivityCreated() {
    }


    /**
     * Counts down the events left before the next interstitial, kept in the interstitial
     * preferences; when none are left it asks for an ad and picks a new count.
     */
    static void onInterstitialEvent() {
        Context context = InterstitialHelperBase.cachedContext;
        if (context == null) {
            return;
        }
        SharedPreferences prefs =
            context.getSharedPreferences("com.mivorio.dev337735.app676861.interstitial", Context.MODE_PRIVATE);
        // With no stored count, a freshly picked count starts the countdown; in the test, the
        // first event leaves between 1 and 3.
        int count = prefs.contains("interstitialAdEventCount")
            ? prefs.getInt("interstitialAdEventCount", 0)
            : InterstitialHelperBase.pickRandomEventCount(context);
        count--;
        // Example: a stored 2 becomes 1 and is saved. A stored 1 becomes 0, so a new count is
        // picked and stored (the test sees 2 to 4) and load is called once.
        if (count > 0) {
            InterstitialHelperBase.saveEventCount(context, count);
        } else {
            InterstitialHelperBase.pickRandomEventCount(context);
            interstitial.load();
        }
    }
}
