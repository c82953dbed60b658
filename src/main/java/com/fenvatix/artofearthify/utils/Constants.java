package com.fenvatix.artofearthify.utils;

/**
 * Some needed constants for the program
 */
public final class Constants {
    /**
     * Distances and radii are in units of 1000 km.
     */
    public final static float RADIUS_MOON = 1.7371f;        //1000 km

    public final static float AXIAL_TILT_MOON = 6.687f; // vs ECLIPTIC
    /**
     * Differs from REAL_AXIAL_TILT_EARTH, which is the tilt against the ecliptic.
     */
    public final static float AXIAL_TILT_EARTH = 31.639423f; // vs EQUATOR
    public final static float REAL_AXIAL_TILT_EARTH = 23.43661f; // vs ECLIPTIC
    public final static float AXIAL_TILT_SUN = 7.25f;

    /**
     * Negative sign marks the retrograde direction; its magnitude equals ORBIT_TIME_MOON.
     */
    public final static double ROTATION_TIME_MOON = -2360591.5; // seconds moving retrograde regarding the sun
    public final static double ORBIT_TIME_MOON = 2360591.5; //seconds
    public final static float INCLINATION_MOON = 5.145f;
    public final static float DISTANCE_EARTH_MOON =  384.403f; //1000 km

    public final static float RADIUS_EARTH = 6.371f; //1000 km
    public final static float INCLINATION_EARTH = 7.155f; //nur earth, da es ja auf die ekliptik bezogen ist
    public final static float RADIUS_SUN = 695.5f;     //1000 km

    public final static double ROTATION_TIME_EARTH = 86164.09375; //in seconds
    public final static double ORBIT_TIME_EARTH = 31556926; //in seconds
    public final static float DISTANCE_SUN_EARTH = 149597.88f; //1000 km

    public final static double ROTATION_TIME_SUN = 2211840;  //in seconds
}
