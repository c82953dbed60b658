/*
 * Checks that LocationData.findClosest, given coordinates converted through LocationHandler's
 * longitude and latitude helpers, returns the country entry those coordinates fall in.
 */
package com.fenvatix.artofearthify.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocationDataTest {
	// The location label names the entry closest to where the camera looks.
	@Test
	public void closestEntryToACountrysCoordinatesIsThatCountry() {
		assertEquals(LocationData.ALAND_ISLANDS, closest(20.37, 60.2));
		assertEquals(LocationData.BAHRAIN, closest(50.6, 25.94));
		assertEquals(LocationData.BANGLADESH, closest(90.36, 23.68));
	}

	/**
	 * Takes longitude first and latitude second, the same order in which findClosest receives the
	 * converted values.
	 */
	private static LocationData closest(double longitude, double latitude) {
		return LocationData.findClosest(LocationHandler.getLongitudeFloat(longitude, null), LocationHandler.getLatitudeFloat(latitude, null));
	}
}
