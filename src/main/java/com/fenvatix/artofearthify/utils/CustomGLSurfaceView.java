package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CustomGLSurfaceView extends GLSurfaceView {
    /**
     * These are plain public flags, both false at start, with no synchronization.
     */
    public boolean isPaused = false, requestRestart = false;
    public CustomGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * Sets the EGL context version that the settings ask for. It must come before setRenderer.
     */
    public void setEGLContextClientVersionFromSettings() {
        if (new Settings(getContext(), false).uses_egl3) {
            setEGLContextClientVersion(3);
            EarthifyLogger.info("Create EGL3 context...");
        } else {
            setEGLContextClientVersion(2);
            EarthifyLogger.info("Create EGL2 context...");
        }
    }
}
