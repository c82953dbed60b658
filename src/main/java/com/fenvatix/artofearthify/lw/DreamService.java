package com.fenvatix.artofearthify.lw;

import com.fenvatix.artofearthify.utils.CustomGLSurfaceView;
import com.fenvatix.artofearthify.utils.EarthifyLogger;
import com.fenvatix.artofearthify.utils.Settings;

public class DreamService extends android.service.dreams.DreamService {
    private LiveWallpaperRenderer renderer;
    private CustomGLSurfaceView viewer;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setInteractive(false);
        setFullscreen(true);
        viewer = new CustomGLSurfaceView(this);
        // The context version must be chosen before setRenderer.
        if (new Settings(this, false).uses_egl3) {
            viewer.setEGLContextClientVersion(3);
            EarthifyLogger.info("Create EGL3 context...");
        } else {
            viewer.setEGLContextClientVersion(2);
            EarthifyLogger.info("Create EGL2 context...");
        }
        viewer.setPreserveEGLContextOnPause(true);
        setContentView(viewer);
        renderer = new LiveWallpaperRenderer(getApplicationContext(), false, false, 3);
        viewer.setRenderer(renderer);
    }

    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();
        if (renderer != null && viewer != null) {
            viewer.isPaused = false;
            viewer.onResume();
        }
    }

    @Override
    public void onDreamingStopped() {
        super.onDreamingStopped();
        if (renderer != null && viewer != null) {
            viewer.isPaused = true;
            viewer.onPause();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer != null && viewer != null) {
            viewer.isPaused = true;
            renderer.destroyRelease(true);
        }
    }
}
