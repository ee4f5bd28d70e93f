package com.mivorio.dev733677.app857800;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WallpaperHelper {

    /**
     * Whether some app takes an image through ACTION_ATTACH_DATA, the "set as" chooser.
     */
    public static boolean isChooserSupported() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return !packageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Whether some app offers the system's wallpaper screen.
     */
    public static boolean hasFallbackScreen() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(packageManager()) != null;
    }

    public static void openFallbackScreen(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static PackageManager packageManager() {
        return MivorioApplication.getInstance().getPackageManager();
    }
}
