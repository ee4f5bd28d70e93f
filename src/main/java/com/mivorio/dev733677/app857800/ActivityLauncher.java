package com.mivorio.dev733677.app857800;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens through the app's interstitial helper, so that a screen opens once the ad state
 * allows.
 */
public final class ActivityLauncher {

    public static void launch(final Activity activity, final Intent intent) {
        AdLoader.getInterstitialHelper().show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
