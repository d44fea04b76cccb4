package android.app.wallpaper;

/** Host part: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class. */
public final class WallpaperDescription {
}
