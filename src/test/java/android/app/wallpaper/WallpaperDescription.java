package android.app.wallpaper;

/**
 * Stand-in for a class of Android 16 that SDK 35 lacks but Robolectric 4.18.1's wallpaper shadow
 * names; without it every WallpaperManager call fails under the host.
 */
public final class WallpaperDescription {
}
