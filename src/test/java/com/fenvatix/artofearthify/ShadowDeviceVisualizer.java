package com.fenvatix.artofearthify;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Robolectric's Visualizer answers no capture size range and a capture rate of 0: this shadow
 * gives the values a device reports.
 */
@Implements(Visualizer.class)
public class ShadowDeviceVisualizer extends ShadowVisualizer {
	/**
	 * A two-element array, smallest capture size first, then largest.
	 */
	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[]{128, 1024};
	}

	/**
	 * Visualizer counts rates in millihertz, so 20000 is 20 captures a second.
	 */
	@Implementation
	protected static int getMaxCaptureRate() {
		return 20000;
	}
}
