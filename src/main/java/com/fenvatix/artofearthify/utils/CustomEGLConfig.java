/*
 * Picks the EGL framebuffer configuration for a GLSurfaceView. The constructor turns the display's
 * pixel format into minimum red, green, blue and alpha bit counts and stores the requested depth
 * and stencil minimums. chooseConfig counts the configs that are window-capable, opaque and
 * renderable by OpenGL ES 1 or 2, fetches them, and lets the three-argument overload keep the
 * smallest one that meets every minimum. When nothing matches that spec, it falls back to a single
 * config with at least 16 depth bits.
 */
package com.fenvatix.artofearthify.utils;

import android.graphics.PixelFormat;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.view.Display;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class CustomEGLConfig implements GLSurfaceView.EGLConfigChooser {
    private static final int EGL_OPENGL_ES1_BIT = 1;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    protected int mRedSize;
    protected int mGreenSize;
    protected int mBlueSize;
    protected int mAlphaSize;
    protected int mDepthSize;
    protected int mStencilSize;
    /**
     * Attribute/value pairs ended by EGL_NONE, asking for ES 2 renderable window configs with no
     * transparent colour key; mMinimumSpec1 differs only in the renderable bit.
     */
    private static int[] mMinimumSpec2 = new int[]
            {
                    EGL14.EGL_RENDERABLE_TYPE , EGL_OPENGL_ES2_BIT  ,
                    EGL10.EGL_SURFACE_TYPE    , EGL10.EGL_WINDOW_BIT,
                    EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_NONE      ,
                    EGL10.EGL_NONE
            };

    private static int[] mMinimumSpec1 = new int[]
            {
                    EGL14.EGL_RENDERABLE_TYPE , EGL_OPENGL_ES1_BIT  ,
                    EGL10.EGL_SURFACE_TYPE    , EGL10.EGL_WINDOW_BIT,
                    EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_NONE      ,
                    EGL10.EGL_NONE
            };
    protected boolean openGL2;

    public CustomEGLConfig(int depth, int stencil, boolean useOpenGL2, Display display) {
        mDepthSize = depth;
        mStencilSize = stencil;
        openGL2 = useOpenGL2;
        // Get desired red/blue/green/alpha bits from screen's pixel format
        int pixelFormatId = 1;
        try {
            pixelFormatId = display.getPixelFormat();
        } catch (NullPointerException e) {
            EarthifyLogger.handleError(e);
        }
        int r, g, b, a;
        if (pixelFormatId > 0) {
            PixelFormat pixelFormat = new PixelFormat();
            PixelFormat.getPixelFormatInfo(pixelFormatId, pixelFormat);
            // Example: 32 bits per pixel with alpha gives 8/8/8/8; 16 bits without alpha gives red
            // 5, green 6, blue 5, alpha 0; below 16 bits every colour gets 4, and alpha, when
            // present below 24 bits, gets 6.
            a = PixelFormat.formatHasAlpha(pixelFormatId) ? pixelFormat.bitsPerPixel >= 24 ? 8 : 6 : 0;
            r = pixelFormat.bitsPerPixel >= 24 ? 8 : pixelFormat.bitsPerPixel >= 16 ? 5 : 4;
            g = pixelFormat.bitsPerPixel >= 24 ? 8 : pixelFormat.bitsPerPixel >= 16 ? 6 : 4;
            b = pixelFormat.bitsPerPixel >= 24 ? 8 : pixelFormat.bitsPerPixel >= 16 ? 5 : 4;
        } else {
            // Fall back to reasonable values...
            r = b = g = a = 8;
        }
        mRedSize   = r;
        mGreenSize = g;
        mBlueSize  = b;
        mAlphaSize = a;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay display) {

        int[] numConfig = new int[1];
        if (openGL2) {
            // A null config array of size 0 only counts the matches into numConfig[0]; the second
            // call below fills an array of exactly that size.
            egl10.eglChooseConfig(display, mMinimumSpec2, null, 0, numConfig);
        }
        else {
            egl10.eglChooseConfig(display, mMinimumSpec1, null, 0, numConfig);
        }
        int numConfigs = numConfig[0];

        // With no match, asks for one config with at least 16 depth bits and returns the slot as
        // is, which stays null if EGL writes nothing; the constructor's minimum sizes are not
        // applied here.
        if (numConfigs <= 0) {
            int[] depthConfig = new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
            EGLConfig[] singleConfig = new EGLConfig[1];
            egl10.eglChooseConfig(display, depthConfig, singleConfig, 1, numConfig);
            return singleConfig[0];
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];

        if (openGL2) {
            egl10.eglChooseConfig(display, mMinimumSpec2, configs, numConfigs, numConfig);
        }
        else {
            egl10.eglChooseConfig(display, mMinimumSpec1, configs, numConfigs, numConfig);
        }
        // A null result means none of the fetched configs met all six minimums.
        EGLConfig config = chooseConfig(egl10, display, configs);
        if (config == null) {
            throw new RuntimeException("Could not find a matching configuration out of " + numConfigs + " available.");
        }

        return config;
    }

    /**
     * One-element out-buffer shared by every findConfigAttrib call; each value is read right after
     * its query, before the next call overwrites it.
     */
    private int[] mValue = new int[1];
    /**
     * Keeps a config only when each of its six sizes is at least the required minimum and no
     * larger than the matching size of the best so far. The test is per attribute: against a best
     * of red 8, depth 24, a candidate of red 8, depth 16 wins, but red 5, depth 32 does not. Equal
     * configs replace each other, so the last one wins.
     */
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {

        EGLConfig matchedConfig = null;
        int r, g, b, a, depth, stencil, bestRedSize, bestGreenSize, bestBlueSize, bestAlphaSize, bestDepthSize, bestStencilSize;
        bestRedSize = bestGreenSize = bestBlueSize = bestAlphaSize = bestDepthSize = bestStencilSize = Integer.MAX_VALUE;

        for (EGLConfig config : configs) {
            r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
            g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
            b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
            a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
            depth = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
            stencil = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
            if ((r <= bestRedSize) && (g <= bestGreenSize) && (b <= bestBlueSize) && (a <= bestAlphaSize) && (depth <= bestDepthSize) && (stencil <= bestStencilSize)) {
                if ((r >= mRedSize) && (g >= mGreenSize) && (b >= mBlueSize) && (a >= mAlphaSize) && (depth >= mDepthSize) && (stencil >= mStencilSize)) {
                    matchedConfig = config;
                    bestRedSize = r;
                    bestGreenSize = g;
                    bestBlueSize = b;
                    bestAlphaSize = a;
                    bestDepthSize = depth;
                    bestStencilSize = stencil;
                }
            }
        }
        return matchedConfig;
    }

    private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
        // A failed query returns the default of 0, which fails any positive minimum.
        return egl.eglGetConfigAttrib(display, config, attribute, mValue) ? mValue[0] : defaultValue;
    }
}
