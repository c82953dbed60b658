package com.fenvatix.artofearthify.lw;

import androidx.tracing.Trace$$ExternalSyntheticApiModelOutline0;

import com.fenvatix.artofearthify.utils.CustomGLSurfaceView;

public class DreamService extends android.service.dreams.DreamService {
    private LiveWallpaperRenderer renderer;
    private CustomGLSurfaceView viewer;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Trace$$ExternalSyntheticApiModelOutline0.m(this, false);
        Trace$$ExternalSyntheticApiModelOutline0.m$1(this, true);
        viewer = new CustomGLSurfaceView(this);
        viewer.setEGLContextClientVersionFromSettings();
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
