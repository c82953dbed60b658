/*
 * Starts one app component inside Robolectric the way the system would, runs its renderer until
 * loading ends, and prints what it shows: visible texts, any toast or showing dialog, live-data
 * results and the app log, with a PNG of the window where one exists. start chooses the path from
 * the screen property. The wallpaper engine and the dream get their lifecycle callbacks by hand,
 * and any other name is loaded as an activity class of this package. serveLiveData runs before any
 * component is created, so its committed preferences are in place when settings are read. drive
 * calls load and then reports from the static servers serveLiveData may have set; the other test
 * classes reuse load and initialiseWorkerClasses.
 */
package com.fenvatix.artofearthify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.fenvatix.artofearthify.lw.DreamService;
import com.fenvatix.artofearthify.lw.LiveWallpaperRenderer;
import com.fenvatix.artofearthify.lw.LiveWallpaperService;
import com.fenvatix.artofearthify.servers.CloudsServer;
import com.fenvatix.artofearthify.servers.LightningServer;
import com.fenvatix.artofearthify.utils.EarthifyLogger;
import com.fenvatix.artofearthify.utils.LightningManager;
import com.fenvatix.artofearthify.utils.LoggerItem;
import com.fenvatix.artofearthify.utils.WorkerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts one component as Android would and prints what it shows:
 * mvn -q test -Pstart -Dscreen=NAME, NAME one of MainActivity, DialogActivity, PreferenceActivity,
 * TestActivity, TvActivity, LiveWallpaperService, DreamService. A PNG of the window goes to
 * target/screens/NAME.png. Live data: see serveLiveData.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWallpaperEngine.class, ShadowDeviceVisualizer.class})
public class Start {
	// Portrait surface size passed to the engine and renderers, and used by show to lay out a
	// window that was never measured.
	static final int WIDTH = 1080, HEIGHT = 1920;
	// Both servers stay null unless their property names a file; drive checks for null before
	// reporting on them.
	static CloudsServer cloudsServer;
	static LightningServer lightningServer;

	@Test
	public void start() throws Exception {
		// With no -Dscreen the launcher activity is started.
		String screen = System.getProperty("screen", "MainActivity");
		serveLiveData();
		switch (screen) {
			case "LiveWallpaperService": {
				// Callbacks in the order the system gives them: engine created, surface created,
				// surface sized to WIDTH×HEIGHT, then made visible; the engine has no activity
				// window, so this path prints no views and writes no PNG.
				WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
				engine.onCreate(engine.getSurfaceHolder());
				engine.onSurfaceCreated(engine.getSurfaceHolder());
				engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
				engine.onVisibilityChanged(true);
				drive(ReflectionHelpers.getField(engine, "renderer"));
				break;
			}
			case "DreamService": {
				DreamService dream = Robolectric.setupService(DreamService.class);
				Activity host = Robolectric.buildActivity(Activity.class).setup().get();
				// The dream is given a bare activity's window through the platform class's private
				// mWindow field, so onAttachedToWindow has a window to work on and show can print
				// and capture it.
				ReflectionHelpers.setField(android.service.dreams.DreamService.class, dream, "mWindow", host.getWindow());
				dream.onAttachedToWindow();
				dream.onDreamingStarted();
				drive(ReflectionHelpers.getField(dream, "renderer"));
				show(host, screen);
				break;
			}
			default: {
				// The class name is the package plus the screen, e.g. "TvActivity" gives
				// com.fenvatix.artofearthify.TvActivity; an unknown name throws
				// ClassNotFoundException and a non-activity ClassCastException, either failing the
				// run.
				Class<? extends Activity> cls = Class.forName(getClass().getPackage().getName() + "." + screen).asSubclass(Activity.class);
				Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
				// Launcher intents, as a phone launcher (MainActivity) or a TV launcher
				// (TvActivity) would send them.
				if (screen.equals("MainActivity")) intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
				if (screen.equals("TvActivity")) intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
				Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
				// Runs work posted during creation before the renderer field is read.
				shadowOf(Looper.getMainLooper()).idle();
				// Screens whose class has no renderer field skip drive and go straight to show.
				Object renderer = ReflectionHelpers.hasField(cls, "renderer") ? ReflectionHelpers.getField(activity, "renderer") : null;
				if (renderer != null) drive((LiveWallpaperRenderer) renderer);
				show(activity, screen);
			}
		}
	}

	/**
	 * -Dclouds=IMAGE serves that image as the live cloud map, -Dstrikes=FILE the JSON strikes in
	 * that file (one a line) as live lightning, each from its stand-in server on this machine.
	 */
	static void serveLiveData() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// One editor collects every change, written at once by the commit below.
		SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
		String clouds = System.getProperty("clouds", "");
		if (!clouds.isEmpty()) {
			// The whole image file is read into memory and handed to the server, whose URL becomes
			// the live cloud source.
			cloudsServer = new CloudsServer(Files.readAllBytes(Paths.get(clouds)));
			// Both the live switch and its mobile-data permission are set on, alongside the URL.
			prefs.putBoolean(context.getString(R.string.aoe_settings_earth_object_clouds_live), true)
					.putBoolean(context.getString(R.string.aoe_settings_earth_object_clouds_live_allow_mobile_data), true)
					.putString(context.getString(R.string.aoe_settings_earth_object_clouds_live_URL), cloudsServer.url());
		}
		String strikes = System.getProperty("strikes", "");
		if (!strikes.isEmpty()) {
			lightningServer = new LightningServer();
			// Each line of the file is passed to the server as one strike.
			lightningServer.serve(Files.readAllLines(Paths.get(strikes)).toArray(new String[0]));
			prefs.putBoolean(context.getString(R.string.aoe_settings_earth_object_lightning_effect_live), true)
					.putBoolean(context.getString(R.string.aoe_settings_earth_object_lightning_effect_live_allow_mobile_data), true);
		}
		// commit writes synchronously, so the values are stored before any component reads them.
		prefs.commit();
	}

	// Loads the renderer, then prints frames drawn, loading percentage, live-data results and
	// every log item.
	static void drive(LiveWallpaperRenderer renderer) throws InterruptedException {
		int frames = load(renderer);
		Object arts = ReflectionHelpers.getField(renderer, "arts");
		WorkerThread worker = ReflectionHelpers.getField(arts, "workerThread");
		System.out.println("Frames drawn: " + frames + ", loading " + worker.lastPercentage + "%");
		if (cloudsServer != null) System.out.println("Live clouds: " + cloudsServer.requests.get() + " image request(s)");
		if (lightningServer != null) {
			// The first strike update comes after the refresh wait: frames go on until the whole batch
			// has come (the socket has closed, or the strikes have stopped growing for a second).
			LightningManager lightning = ReflectionHelpers.getField(arts, "lightningManager");
			// end caps the wait at 30 s; settled starts equal to end, so until the strike count
			// first changes only the cap applies.
			long end = System.currentTimeMillis() + 30000, settled = end;
			// Stops when the server reports a closed socket, at the cap, or one second after the
			// last change in count: strikes first seen 4 s in and never again stop it near 5 s.
			for (int seen = 0; lightningServer.closes.get() == 0 && System.currentTimeMillis() < Math.min(end, settled); frames++) {
				renderer.onDrawFrame(null);
				// Gives the worker and network threads time between frames.
				Thread.sleep(20);
				if (lightning.strikes.size() != seen) {
					seen = lightning.strikes.size();
					settled = System.currentTimeMillis() + 1000;
				}
			}
			System.out.println("Live lightning: " + lightning.strikes.size() + " strike(s)");
			for (LightningManager.Strike strike : lightning.strikes) {
				System.out.println("  strike time " + strike.timeStamp + ", lat " + strike.latitude + ", lon " + strike.longitude);
			}
		}
		// The list is iterated while holding its own lock, so code synchronizing on it cannot
		// change it mid-print.
		synchronized (EarthifyLogger.logItems) {
			for (LoggerItem item : EarthifyLogger.logItems) System.out.println("log[" + item.level + "] " + item.message);
		}
	}

	/**
	 * Plays the GL thread: surface created and changed, then frames until loading has ended.
	 * Answers the number of frames drawn.
	 */
	public static int load(LiveWallpaperRenderer renderer) throws InterruptedException {
		// Worker classes are initialised before the renderer can start or destroy a worker.
		initialiseWorkerClasses();
		// GL arguments are null: nothing here touches a real GL context.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
		WorkerThread worker = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "arts"), "workerThread");
		int frames = 0;
		// Ends after 3000 frames, or once 20 frames in a row find the worker unblocked at 100%;
		// any blocked or lower reading resets idle to 0. Worker done from the 41st frame on: the
		// 60th frame brings idle to 20 and 60 is returned.
		for (int idle = 0; frames < 3000 && idle < 20; frames++) {
			renderer.onDrawFrame(null);
			// Runs whatever the renderer or worker posted to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
			idle = worker.workerBlocked || worker.lastPercentage < 100 ? 0 : idle + 1;
			Thread.sleep(5);
		}
		return frames;
	}

	// The test JVM's Thread.stop, unlike Android's, can kill a destroyed engine's worker inside a class initialiser, which then fails for the whole JVM: the worker's classes, its task switch among them, are initialised before any engine is destroyed.
	public static void initialiseWorkerClasses() {
		// Initialises WorkerThread$1, $2 and so on, stopping at the first number with no class:
		// with $1 to $3 present, $4 ends the loop.
		for (int i = 1; ; i++) {
			try {
				// Class.forName initialises the class it loads, running its static initialiser
				// now.
				Class.forName(WorkerThread.class.getName() + "$" + i);
			} catch (ClassNotFoundException end) {
				return;
			}
		}
	}

	static void show(Activity activity, String screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		print(root, "");
		// Only the latest toast is printed, and only while shown dialogs are printed, one level
		// indented.
		if (ShadowToast.getLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		// A width of 0 means the window was never laid out; it is measured exactly at WIDTH×HEIGHT
		// so the bitmap below is not zero-sized.
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, WIDTH, HEIGHT);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative path, resolved from the working directory; mkdirs creates target/screens when
		// missing.
		File out = new File("target/screens/" + screen + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	// Walks the tree depth-first and prints every non-empty text of a visible view on one level of
	// indent, buttons in brackets.
	static void print(View view, String indent) {
		// INVISIBLE and GONE views end the walk for their whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Button extends TextView, so buttons are caught by the TextView test and only marked
			// differently.
			System.out.println(indent + (view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}
