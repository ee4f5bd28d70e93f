package com.mivorio.dev733677.app857800;

import android.app.Activity;
import android.content.Intent;

public final class FeatureFlags {

    /**
     * The wallpaper actions are on in this app.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }

    /**
     * A chooser that shares the app's name and its store page.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
