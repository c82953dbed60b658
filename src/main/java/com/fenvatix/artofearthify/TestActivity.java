/*
 * Shows LiveWallpaperRenderer fullscreen in a CustomGLSurfaceView, choosing OpenGL ES 3 or 2 from
 * Settings. The lifecycle callbacks pause, resume and release the view and renderer. The view's
 * isPaused flag is the shared state that decides whether key and touch events go to the renderer.
 * Fullscreen window flags are applied before the content view is set, then applied again on resume
 * and on each focus change. PointRenderer is a separate renderer that draws a growing set of
 * random red points.
 */
package com.fenvatix.artofearthify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.fenvatix.artofearthify.lw.LiveWallpaperRenderer;
import com.fenvatix.artofearthify.utils.CustomGLSurfaceView;
import com.fenvatix.artofearthify.utils.EarthifyLogger;
import com.fenvatix.artofearthify.utils.Settings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class TestActivity extends Activity {

	private LiveWallpaperRenderer renderer;
	private CustomGLSurfaceView viewer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MultiDex.install(this);
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because requestWindowFeature is accepted only before
		// content is set.
		makeFullscreen();
		
		viewer = new CustomGLSurfaceView(this);
		// GLSurfaceView needs the client version before setRenderer is called; Settings decides
		// between 3 and 2.
		if (new Settings(this, false).uses_egl3) {
			viewer.setEGLContextClientVersion(3);
			EarthifyLogger.info("Create EGL3 context...");
		} else {
			viewer.setEGLContextClientVersion(2);
			EarthifyLogger.info("Create EGL2 context...");
		}
		// Keeps the GL context across onPause where the device allows it, so GL resources need not
		// be rebuilt on every resume.
		viewer.setPreserveEGLContextOnPause(true);
		setContentView(viewer);
		
		renderer = new LiveWallpaperRenderer(getApplicationContext(), true, false, 3);
		viewer.setRenderer(renderer);
	}
	
	@SuppressLint("NewApi")
	public void makeFullscreen() {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (AndroidRuntimeException e) {
			// fails once content has been set, e.g. when called again on resume
			EarthifyLogger.handleError(e);
		}
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Immersive sticky needs API 19; API 16 to 18 get the same layout and hide flags without
		// it, and older versions can only hide the navigation bar.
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
	}
	
	/**
	 * Marks the view paused first, so the key and touch handlers stop forwarding, then releases
	 * the renderer.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (renderer != null && viewer != null) {
			System.out.println("Destroy");
			viewer.isPaused = true;
			renderer.destroyRelease(true);
		}
	}

	public void onPause() {
		super.onPause();
		if (renderer != null && viewer != null) {
			System.out.println("Pause");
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
		makeFullscreen();
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Hidden bars return after the user interacts or focus changes, so the flags are set again
		// on every focus change.
		makeFullscreen();
	}
	
	/**
	 * The framework's own dispatch result is dropped. Only the renderer's answer is returned, or
	 * false when the view is paused or the renderer was never built.
	 */
	public boolean dispatchKeyEvent(final KeyEvent event) {
		super.dispatchKeyEvent(event);
		if (renderer != null && viewer != null && !viewer.isPaused) return renderer.onKeyEvent(event);
		else return false;
	}

	public boolean onTouchEvent(final MotionEvent event) {
		super.onTouchEvent(event);
		if (renderer != null && viewer != null && !viewer.isPaused) renderer.onTouchEvent(event);
		// Always reports the touch as handled, even while paused.
		return true;
	}
	
	public class PointRenderer implements GLSurfaceView.Renderer {
		/**
		 * size is the total number of points; end is how many of them the next frame draws.
		 */
		private FloatBuffer floatBuffer;
		private int size = 10000;
		private int end = 3000;
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			System.out.println("Start");
		}
		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			System.out.println("Prepare");
			// Float.SIZE is 32 bits, so size * 32 / 4 gives 10000 * 8 = 80000 bytes. That is two
			// floats per point, matching the 20000 coordinates written below.
			floatBuffer = ByteBuffer.allocateDirect(size * Float.SIZE / 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			Random random = new Random();
			for (int i = 0; i < size * 2; i++)
				floatBuffer.put(100 * random.nextFloat());
			// Moves the position back to zero so glVertexPointer reads from the first point.
			floatBuffer.rewind();
			gl.glViewport(0, 0, width, height);
			IntBuffer range = IntBuffer.allocate(2);
			// Reads the largest viewport width and height; the two get calls run left to right, so
			// width prints before height.
			gl.glGetIntegerv(GL11.GL_MAX_VIEWPORT_DIMS, range);
			range.rewind();
			System.out.println(range.get()+" "+range.get());
		}
		@Override
		public void onDrawFrame(GL10 gl) {
			gl.glClearColor(0f, 0f, 0f, 1f);
			gl.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
			if (end < size) end++;
			System.out.println(end+" of "+size);
			gl.glColor4f(1.0f, 0.0f, 0.0f, 1.0f);
			gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
			gl.glVertexPointer(2, GL11.GL_FLOAT, 0, floatBuffer);
			// Each frame draws one more point than the last, starting from 3001, up to all 10000.
			gl.glDrawArrays(GL11.GL_POINTS, 0, end);
			gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		}
	}

}
