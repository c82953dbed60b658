package com.fenvatix.artofearthify.lw;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.fenvatix.artofearthify.utils.CustomEGLConfig;
import com.fenvatix.artofearthify.utils.CustomGLSurfaceView;
import com.fenvatix.artofearthify.utils.EarthifyLogger;
import com.fenvatix.artofearthify.utils.Settings;

public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    public class GLEngine extends Engine {
        private LiveWallpaperRenderer renderer;
        private WallpaperGLSurfaceView viewer;

        /**
         * The GL view draws on the engine's surface instead of a window of its own.
         */
        class WallpaperGLSurfaceView extends CustomGLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            void onDestroy() {
                super.onDetachedFromWindow();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            viewer = new WallpaperGLSurfaceView(LiveWallpaperService.this);
            // The context version must be chosen before setRenderer.
            if (new Settings(LiveWallpaperService.this, false).uses_egl3) {
                viewer.setEGLContextClientVersion(3);
                EarthifyLogger.info("Create EGL3 context...");
            } else {
                viewer.setEGLContextClientVersion(2);
                EarthifyLogger.info("Create EGL2 context...");
            }
            viewer.setEGLConfigChooser(new CustomEGLConfig(16, 0, true, ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()));
            viewer.setPreserveEGLContextOnPause(true);
            // The log lines start below the status bar, which stays over the wallpaper.
            int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarPixels = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 3;
            renderer = new LiveWallpaperRenderer(getApplicationContext(), false, isPreview(), statusBarPixels);
            viewer.setRenderer(renderer);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (renderer != null && viewer != null) {
                if (visible) {
                    viewer.isPaused = false;
                    viewer.onResume();
                } else {
                    viewer.isPaused = true;
                    renderer.pauseRelease();
                    viewer.onPause();
                }
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            if (renderer != null && viewer != null && !viewer.isPaused) renderer.onOffsetChange(xPixelOffset, getResources().getDisplayMetrics().widthPixels);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            if (renderer != null && viewer != null && !viewer.isPaused) renderer.onTouchEvent(event);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (renderer != null && viewer != null) {
                viewer.isPaused = true;
                renderer.destroyRelease(true);
                viewer.onDestroy();
            }
        }
    }
}
