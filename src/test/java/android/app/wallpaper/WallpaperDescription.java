package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which the SDK 35 jar
 * lacks, so WallpaperManager could not load: this empty class lets it load on SDK 35.
 */
public final class WallpaperDescription {
}
