/*
 * Stand-in for the ad services, which are not rebuilt: this build has no ad network, so ad places
 * stay empty and hidden, and the interstitial helper answers that ads are disabled.
 */
package com.mivorio.dev733677.app857800;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {

    private static final InterstitialHelperBase interstitialHelper = new DisabledInterstitialHelper();

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
        hide(adLayout);
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.BannerPosition position) {
        hide(adLayout);
    }

    private static void hide(LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    public static void onScreenCreated() {
    }

    public static void onInterstitialFinished() {
    }

    public static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    /**
     * No interstitial ever shows, so every pending action runs at once.
     */
    static final class DisabledInterstitialHelper extends InterstitialHelperBase {
        @Override
        protected boolean isSupported() {
            return false;
        }

        @Override
        protected boolean isReadyFor(Activity activity) {
            return false;
        }

        @Override
        protected boolean isLoading() {
            return false;
        }

        @Override
        protected boolean isShowable() {
            return false;
        }

        @Override
        protected int getAdState() {
            return AdState.DISABLED;
        }

        @Override
        protected void loadAd() {
        }
    }
}
