// Stand-in for jPCT-AE's Config (the 3D engine is absent here): the static settings the app sets and reads.
package com.threed.jpct;

public final class Config {
    public static float farPlane = 1000f;
    public static float nearPlane = 1f;
    public static float defaultCameraFOV = 1.25f;
    public static int maxTextureLayers = 4;
    public static int glBatchSize = 8000;
    public static int blittingMode = 0;
    public static int glDebugLevel = 0;
    public static boolean glIgnoreNearPlane = true;
    public static boolean skipDefaultShaders = false;
    public static boolean unloadImmediately = false;
    public static boolean useFloatsForCollisions = false;
    public static boolean glIgnoreErrors = false;
    public static boolean glDither = true;
    public static boolean glForceHighPrecision = false;
    public static boolean cacheCompressedTextures = false;

    private Config() {
    }
}
