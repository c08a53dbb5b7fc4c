/*
 * Stands in for part of the host: Robolectric's wallpaper shadow names this Android 16 class,
 * which the SDK 35 runtime lacks, so setting a wallpaper needs it on the class path.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
