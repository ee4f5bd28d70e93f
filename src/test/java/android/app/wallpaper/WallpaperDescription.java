package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class of Android 16 in its methods, so
 * it cannot load on SDK 35 without it. Nothing here uses it.
 */
public final class WallpaperDescription {
}
