/*
 * GLSurfaceView with two public flags, isPaused and requestRestart, both false at start, for other
 * code to set and read.
 */
package com.fenvatix.artofearthify.utils;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CustomGLSurfaceView extends GLSurfaceView {
    public boolean isPaused = false, requestRestart = false;
    public CustomGLSurfaceView(Context context) {
        super(context);
    }
}
