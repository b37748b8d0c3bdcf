/*
 * Runs a caller's action before, during or after an interstitial ad, according to the ActionTiming
 * value that getState() returns. showWithCallback stores the action and runs it at once when the
 * timing is BEFORE_AD or DURING_AD or no ad is loaded; otherwise a subclass must call
 * handleAfterClose or handleAfterFailure later. runPendingAction clears the action after running
 * it, so a stored action runs only once. Static helpers persist a random event count of 2 to 4 in
 * private preferences, and a receiver keeps the item from a paused-playback broadcast.
 */
package com.mivorio.dev337735.app676861;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public abstract class InterstitialHelperBase
{
    static AudioItem pendingAudioItem;
    static boolean awaitingAudio;
    static Context cachedContext;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioServiceReceiver;
    private Runnable pendingAction;
    boolean enabled = true;

    public static class AudioServiceReceiver
            extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ((intent != null) && ("".equals(intent.getAction())))
            {
                String state = intent.getStringExtra("");
                switch (AudioService.PlaybackState.valueOf(state))
                {
                    case Paused:
                        if (InterstitialHelperBase.awaitingAudio)
                        {
                            InterstitialHelperBase.pendingAudioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingAudio = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // Picks a random count between 2 and 4 and stores it.
    static int pickRandomEventCount(Context context)
    {
        // nextInt(3) yields 0 to 2, so adding 2 gives 2, 3 or 4.
        int i = new Random().nextInt(3) + 2;
        saveEventCount(context, i);
        return i;
    }

    static void saveEventCount(Context context, int count)
    {
        // apply() writes the value asynchronously.
        SharedPreferences.Editor editor = context.getSharedPreferences("com.mivorio.dev337735.app676861.interstitial", Context.MODE_PRIVATE).edit();
        editor.putInt("interstitialAdEventCount", count);
        editor.apply();
    }

    private void runPendingAction()
    {
        if (this.pendingAction != null)
        {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    protected abstract boolean isConfigured();

    protected abstract int getState();

    protected abstract boolean isAdAvailable();

    protected abstract boolean isLoaded();

    protected abstract void load();

    protected abstract boolean showAd(Activity activity);

    public final boolean showWithCallback(Runnable action)
    {
        // A new call replaces any action still waiting from an earlier call.
        this.pendingAction = action;
        if (getState() == ActionTiming.BEFORE_AD)
        {
            runPendingAction();
            AdManager.onInterstitialEvent();
            return isLoaded();
        }
        boolean loaded = isLoaded();
        // Only a loaded ad with after-ad timing keeps the action waiting for the close or failure
        // handler.
        if ((loaded) && (getState() != ActionTiming.DURING_AD)) {
            return loaded;
        }
        runPendingAction();
        AdManager.onInterstitialEvent();
        return loaded;
    }

    protected final void handleAfterClose()
    {
        // After a close, the action runs for both after-ad timings; the event is reported either
        // way.
        if ((getState() == ActionTiming.AFTER_AD_CLOSED) || (getState() == ActionTiming.AFTER_AD)) {
            runPendingAction();
        }
        AdManager.onInterstitialEvent();
    }

    protected final void handleAfterFailure()
    {
        // After a failure, only AFTER_AD runs the action, so an AFTER_AD_CLOSED action stays
        // stored until replaced.
        if (getState() == ActionTiming.AFTER_AD) {
            runPendingAction();
        }
        AdManager.onInterstitialEvent();
    }

    protected void onHidden() {}
}
