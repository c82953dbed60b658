package com.fenvatix.artofearthify.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.threed.jpct.GLSLShader;

public class LocationHandler implements LocationListener {

    private final GLSLShader earthShader;
    public final float[] lastCoordinates;
    private final Settings settings;

    public LocationHandler(GLSLShader earthShader, float[] lastCoordinates, Settings settings) {
        this.earthShader = earthShader;
        this.lastCoordinates = lastCoordinates;
        this.settings = settings;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastCoordinates[0] = getLongitudeFloat(location.getLongitude(), settings);
        lastCoordinates[1] = getLatitudeFloat(location.getLatitude(), settings);

        // The shader receives the same array that is shared with whoever passed it in, so callers
        // also see the new coordinates.
        earthShader.setUniform("location", lastCoordinates);
    }

    public static final float getLongitudeFloat(final double longitude, Settings settings) {
        // calculate the longitude and translate to be in the 0-1 range

        // if the autorotation fix on location is enabled the longitude - latitude conversion will be different
        return (float) (settings != null && settings.camera_autorotation_fix_on_location_antipode_mode ? ((longitude / 360.0) % 1.0) : ((longitude + 180.0) / 360.0));
    }

    public static final float getLatitudeFloat(final double latitude, Settings settings) {
        // calculate the latitude and translate to be in the 0-1 range

        // if the autorotation fix on location is enabled the longitude - latitude conversion will be different
        return (float) (settings != null && settings.camera_autorotation_fix_on_location_antipode_mode ? ((1.0 - (((-latitude) + 90.0) / 180.0)) % 1.0) : (1.0 - (latitude + 90.0) / 180.0));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
