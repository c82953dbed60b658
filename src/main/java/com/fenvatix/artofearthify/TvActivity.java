/*
 * Runs LiveWallpaperRenderer fullscreen like TestActivity, but sets the no-title, fullscreen and
 * system UI flags only once, in onCreate, before the content view. The renderer gets false as its
 * second argument, where TestActivity passes true. The view's isPaused flag, set by onPause and
 * onResume, decides whether key and touch events reach the renderer. Key handling also catches
 * AndroidRuntimeException thrown by the renderer.
 */
package com.fenvatix.artofearthify;

import android.os.Build;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.fenvatix.artofearthify.lw.LiveWallpaperRenderer;
import com.fenvatix.artofearthify.utils.CustomGLSurfaceView;
import com.fenvatix.artofearthify.utils.EarthifyLogger;
import com.fenvatix.artofearthify.utils.Settings;

public class TvActivity extends AppCompatActivity {

	private LiveWallpaperRenderer renderer;
	private CustomGLSurfaceView viewer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MultiDex.install(this);
		super.onCreate(savedInstanceState);
		
	    // Must come before setContentView, because requestWindowFeature throws once content is
	    // set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Immersive sticky needs API 19; API 16 to 18 get the same flags without it, and older
		// versions only hide the navigation bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(0
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			);
		} else if (Build.VERSION.SDK_INT >= 16) {
			getWindow().getDecorView().setSystemUiVisibility(0
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
			);
		} else {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}

		viewer = new CustomGLSurfaceView(this);
		if (new Settings(this, false).uses_egl3) {
			viewer.setEGLContextClientVersion(3);
			EarthifyLogger.info("Create EGL3 context...");
		} else {
			viewer.setEGLContextClientVersion(2);
			EarthifyLogger.info("Create EGL2 context...");
		}
		// Keeps the GL context across pauses where the device supports it, so resources survive a
		// pause.
		viewer.setPreserveEGLContextOnPause(true);
		setContentView(viewer);
		
		renderer = new LiveWallpaperRenderer(getApplicationContext(), false, false, 3);
		viewer.setRenderer(renderer);
	}
	
	public void onPause() {
		super.onPause();
		if (renderer != null && viewer != null) {
			System.out.println("Pause");
			// Set before viewer.onPause, so events that arrive during the pause are no longer
			// passed on.
			viewer.isPaused = true;
			viewer.onPause();
		}
	}
	
	public void onResume() {
		super.onResume();
		if (renderer != null && viewer != null) {
			System.out.println("Resume");
			viewer.isPaused = false;
			viewer.onResume();
		}
	}
	
	public boolean dispatchKeyEvent(final KeyEvent event) {
		super.dispatchKeyEvent(event);
		if (renderer != null && viewer != null && !viewer.isPaused) {
			// When the renderer throws AndroidRuntimeException, the error is logged and the key is
			// reported unhandled by returning false.
			try {
				return renderer.onKeyEvent(event);
			} catch (AndroidRuntimeException e) {
				EarthifyLogger.handleError(e);
			}
		}
		return false;
	}

	public boolean onTouchEvent(final MotionEvent event) {
		super.onTouchEvent(event);
		if (renderer != null && viewer != null && !viewer.isPaused) renderer.onTouchEvent(event);
		// Always consumes the touch, whether or not the renderer received it.
		return true;
	}

}
