/*
 * Stand-in for an Android 16 class that Robolectric 4.18.1's wallpaper shadow names in a method
 * signature. The SDK 35 runtime lacks it, so WallpaperManager could not load under Robolectric.
 */
package android.app.wallpaper;

/**
 * Has no fields or methods; nothing in these tests creates or calls it.
 */
public final class WallpaperDescription {
}
