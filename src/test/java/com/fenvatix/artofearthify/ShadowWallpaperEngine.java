package com.fenvatix.artofearthify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric cannot attach a wallpaper engine to a wallpaper host, and an unattached engine's
 * isPreview() throws: this shadow answers "not a preview", as the home screen's engine would.
 */
@Implements(className = "android.service.wallpaper.WallpaperService$Engine")
public class ShadowWallpaperEngine {
	/**
	 * Always false, so every engine in these tests runs as a non-preview engine.
	 */
	@Implementation
	protected boolean isPreview() {
		return false;
	}
}
