package com.fenvatix.artofearthify.lw;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveWallpaperRenderer implements GLSurfaceView.Renderer {
    private final Context context;
    private final boolean forcePro;
    private final boolean preview;
    private final int statusBarPixels;
    private ArtOfEarthify arts;
    private int width, height;

    public LiveWallpaperRenderer(Context contextPar, boolean forceProPar, boolean previewPar, int statusBarPixelsPar) {
        this.context = contextPar;
        this.forcePro = forceProPar;
        this.preview = previewPar;
        this.statusBarPixels = statusBarPixelsPar;
        // Built here, on the caller's (main) thread, which has the Looper its listeners need.
        this.arts = new ArtOfEarthify(context, this, forcePro, null, preview, statusBarPixels);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        arts.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int widthPar, int heightPar) {
        width = widthPar;
        height = heightPar;
        arts.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        arts.onDrawFrame(gl);
    }

    public void onTouchEvent(MotionEvent event) {
        arts.onTouchEvent(event);
    }

    public boolean onKeyEvent(KeyEvent event) {
        return arts.touchHandler.update(event.getKeyCode(), event);
    }

    /**
     * @param xPixelOffset the launcher's x pixel offset
     * @param screenWidth  the screen width in pixels
     */
    public void onOffsetChange(float xPixelOffset, float screenWidth) {
        arts.onOffsetChange(xPixelOffset, screenWidth);
    }

    public void pauseRelease() {
        arts.pauseRelease();
    }

    public void destroyRelease(boolean enableMemoryWarnings) {
        arts.destroyRelease(enableMemoryWarnings);
    }

    /**
     * Runs on the GL thread after the old frame buffer was disposed: the old instance is released
     * and a new one, reading the settings again, takes over the surface.
     */
    public void restart() {
        ArtOfEarthify old = arts;
        old.destroyRelease(false);
        arts = new ArtOfEarthify(context, this, forcePro, old.frameBuffer, preview, statusBarPixels);
        arts.onSurfaceChanged(null, width, height);
    }
}
