package com.mivorio.dev733677.app857800;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    public static boolean useAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.use_adaptive_columns);
    }

    /**
     * The display's narrower side in px: the width that a grid's base span count is meant for.
     */
    public static int getTargetWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
