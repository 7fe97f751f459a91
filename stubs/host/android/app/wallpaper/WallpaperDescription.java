package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that the SDK 35 jar lacks: Robolectric's wallpaper shadow names
 * it in its method signatures, so WallpaperManager can't load under SDK 35 without it. Never used.
 */
public final class WallpaperDescription {
}
