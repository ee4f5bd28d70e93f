/*
 * Base for interstitial ad helpers. show stores an action, and the ad state that the subclass
 * reports decides whether it runs at once, after the ad closes, or also after the ad fails. Each
 * path that runs the action also tells AdLoader that the interstitial has finished. Static fields
 * hold an audio receiver and the paused audio item it captures, which every helper shares.
 */
package com.mivorio.dev733677.app857800;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class InterstitialHelperBase {
    static AudioItem pendingAudioItem;
    static boolean awaitingPausedItem;
    static Context appContext;
    private Runnable pendingAction;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    boolean isEnabled = true;

    // Unregisters the audio receiver from the local broadcast manager.
    static void unregisterAudioReceiver() {
        if(audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }

            audioReceiver = null;
        }

    }

    /**
     * Clears the action after running it, so a second call finds nothing to run.
     */
    private void runPendingAction() {
        if(this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }

    }

    protected abstract boolean isSupported();

    protected abstract boolean isReadyFor(Activity activity);

    /**
     * Runs the stored action at once when the state is DISABLED or NON_BLOCKING or no ad can be
     * shown; otherwise it waits for onAdClosed or onAdFailed. Returns whether an ad was showable.
     */
    public final boolean show(Runnable action) {
        this.pendingAction = action;
        if(this.getAdState() == AdState.DISABLED) {
            this.runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        boolean showable = this.isShowable();
        if(!showable || this.getAdState() == AdState.NON_BLOCKING) {
            this.runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        return showable;
    }

    protected abstract boolean isLoading();

    protected abstract boolean isShowable();

    protected abstract int getAdState();

    protected abstract void loadAd();

    protected void onAdDismissed() {
    }

    protected final void onAdClosed() {
        // WAIT_FOR_CLOSE and WAIT_FOR_ANY run the action here, and AdLoader is told the
        // interstitial finished in every state.
        if(this.getAdState() == AdState.WAIT_FOR_CLOSE || this.getAdState() == AdState.WAIT_FOR_ANY) {
            this.runPendingAction();
        }

        AdLoader.onInterstitialFinished();
    }

    protected final void onAdFailed() {
        // Only WAIT_FOR_ANY runs the action on failure; under WAIT_FOR_CLOSE it stays pending.
        if(this.getAdState() == AdState.WAIT_FOR_ANY) {
            this.runPendingAction();
        }

        AdLoader.onInterstitialFinished();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && "".equals(intent.getAction())) {
                String intentAction = intent.getStringExtra("");
                // Enum valueOf throws for an extra that names no state.
                AudioPlayback.State state = AudioPlayback.State.valueOf(intentAction);
                switch(state) {
                    case Preparing:
                    case Stopped:
                    case Playing:
                    default:
                        break;
                    case Paused:
                        // Captures the item only while awaitingPausedItem is set, then clears the
                        // flag, so one request yields one item.
                        if(InterstitialHelperBase.awaitingPausedItem) {
                            InterstitialHelperBase.pendingAudioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingPausedItem = false;
                        }
                        break;
                }
            }

        }
    }
}
