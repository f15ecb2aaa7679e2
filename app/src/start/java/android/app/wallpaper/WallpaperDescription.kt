/*
 * Robolectric 4.18's ShadowWallpaperManager names this SDK 36 class in its methods; android-all 15
 * lacks it, so WallpaperManager could not load. It is never made or used.
 */
package android.app.wallpaper

class WallpaperDescription
