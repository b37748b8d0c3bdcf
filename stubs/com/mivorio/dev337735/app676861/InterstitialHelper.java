/*
 * Stand-in for the ad network's interstitial. No ad network exists in this build: it is never
 * configured and never has an ad loaded, so every action runs at once.
 */
package com.mivorio.dev337735.app676861;

import android.app.Activity;

final class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isConfigured() {
        return false;
    }

    @Override
    protected int getState() {
        return ActionTiming.AFTER_AD;
    }

    @Override
    protected boolean isAdAvailable() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }
}
