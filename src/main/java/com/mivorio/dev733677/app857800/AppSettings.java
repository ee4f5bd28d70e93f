/*
 * Reads the theme index from the default shared preferences under theme_index, giving 0 when
 * unset, and returns false for every options item so the caller handles it.
 */
package com.mivorio.dev733677.app857800;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;

public final class AppSettings {

    public static int getThemeIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_index", 0);
    }

    /**
     * Handles the settings items of dashboard_options_menu; this app has none.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        return false;
    }
}
