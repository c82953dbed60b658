/*
 * Drives a LiveWallpaperRenderer the way a device would, with touch events, location fixes, sensor
 * events and Visualizer FFT captures, and checks the camera controller, shader uniforms and
 * listeners through reflection. Each test calls start, which writes preferences, builds a fresh
 * renderer and loads it, so the fields checked belong to the renderer from the last start call.
 * Two shadows make Robolectric stricter, as a phone is: MotionEvent rejects out-of-range pointer
 * indexes, and LocationManager refuses updates without permission. touch and fix then feed input,
 * and renderer.onDrawFrame applies whatever waits for the next frame.
 */
package com.fenvatix.artofearthify.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import com.fenvatix.artofearthify.ShadowDeviceVisualizer;
import com.fenvatix.artofearthify.ShadowWallpaperEngine;
import com.fenvatix.artofearthify.Start;
import com.fenvatix.artofearthify.lw.ArtOfEarthify;
import com.fenvatix.artofearthify.lw.LiveWallpaperRenderer;
import com.threed.jpct.Camera;
import com.threed.jpct.Interact2D;
import com.threed.jpct.SimpleVector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMotionEvent;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWallpaperEngine.class, ShadowDeviceVisualizer.class, DeviceInputTest.ShadowDeviceMotionEvent.class, DeviceInputTest.ShadowDeviceLocationManager.class})
public class DeviceInputTest {
	/** A device answers a pointer index out of range with IllegalArgumentException (Robolectric: IllegalStateException). */
	@Implements(MotionEvent.class)
	public static class ShadowDeviceMotionEvent extends ShadowMotionEvent {
		@Implementation
		protected static int nativeGetPointerId(long ptr, int index) {
			// The check runs before delegating, so a handler that reads a pointer by a stale index
			// fails here with IllegalArgumentException instead of getting a value from
			// Robolectric.
			check(ptr, index);
			return ShadowMotionEvent.nativeGetPointerId(ptr, index);
		}

		@Implementation
		protected static float nativeGetAxisValue(long ptr, int axis, int index, int historyPos) {
			check(ptr, index);
			return ShadowMotionEvent.nativeGetAxisValue(ptr, axis, index, historyPos);
		}

		private static void check(long ptr, int index) {
			// Valid indexes run from 0 to count - 1, so with two pointers index 2 throws.
			if (index < 0 || index >= nativeGetPointerCount(ptr)) throw new IllegalArgumentException("pointerIndex out of range");
		}
	}

	/** A device refuses location updates without a location permission. */
	@Implements(LocationManager.class)
	public static class ShadowDeviceLocationManager extends ShadowLocationManager {
		@Implementation
		protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
			// Only the coarse permission is checked, so granting it alone lets updates through.
			if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission");
			}
			// With permission, registration goes to Robolectric, so simulateLocation can reach the
			// listener and getLocationUpdateListeners can see it.
			super.requestLocationUpdates(provider, minTime, minDistance, listener);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	// renderer, arts and cam are replaced on each start call.
	private LiveWallpaperRenderer renderer;
	private ArtOfEarthify arts;
	private CameraController cam;
	// Event time in milliseconds, advanced by touch so each event is later than the one before.
	private long time;

	/** Stores the settings (key, value pairs), then starts a renderer and plays it until loaded; answers the frames drawn. */
	private int start(Object... settings) throws InterruptedException {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
		// Settings alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException
		// at settings[i + 1].
		for (int i = 0; i < settings.length; i += 2) {
			// Booleans are stored as booleans and everything else as its toString, so the int 100
			// is stored as the string "100".
			if (settings[i + 1] instanceof Boolean) editor.putBoolean((String) settings[i], (Boolean) settings[i + 1]);
			else editor.putString((String) settings[i], settings[i + 1].toString());
		}
		// commit writes synchronously, so the renderer built next reads these values.
		editor.commit();
		renderer = new LiveWallpaperRenderer(app, false, false, 3);
		// Start.load returns the number of frames drawn while loading.
		int frames = Start.load(renderer);
		// Private fields are read by reflection, so renaming them breaks these lookups at run
		// time, not at compile time.
		arts = getField(renderer, "arts");
		cam = getField(arts, "camController");
		return frames;
	}

	/** Sends a touch event of the given points ({id, x, y}); pointer actions act on the point at index. */
	private void touch(int action, int index, float[]... points) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// The id travels as a float in p and is cast back here.
			props[i].id = (int) points[i][0];
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][1];
			coords[i].y = points[i][2];
			coords[i].pressure = coords[i].size = 1f;
		}
		// Adding 20 ms per event keeps event times strictly increasing within a test.
		time += 20;
		// The pointer index goes into the action's upper bits: ACTION_POINTER_DOWN (5) with index
		// 1 gives 5 | 1 << 8 = 261. Plain DOWN, MOVE and UP pass index 0, so their action stays as
		// given.
		MotionEvent event = MotionEvent.obtain(0, time, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT, points.length, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
		renderer.onTouchEvent(event);
		// recycle returns the event to the pool, so the renderer cannot hold on to it past
		// onTouchEvent.
		event.recycle();
	}

	private static float[] p(int id, float x, float y) {
		return new float[]{id, x, y};
	}

	private float zoom() {
		// Index 6 is the earth shader, as the list in the visualizer test shows.
		return (Float) arts.shaders[6].getUniform("zoom");
	}

	@Test
	public void dragRotatesPinchZoomsAndThreeFingerTapTogglesCameraMode() throws Exception {
		start();
		touch(MotionEvent.ACTION_DOWN, 0, p(0, 300, 900));
		// A drag of +100 px in both x and y must turn both touch rotations negative.
		touch(MotionEvent.ACTION_MOVE, 0, p(0, 400, 1000));
		assertTrue(cam.touchRotationX < 0 && cam.touchRotationY < 0);
		touch(MotionEvent.ACTION_UP, 0, p(0, 400, 1000));

		float zoomBefore = zoom();
		touch(MotionEvent.ACTION_DOWN, 0, p(0, 440, 960));
		// The second finger lands 200 px to the right of the first.
		touch(MotionEvent.ACTION_POINTER_DOWN, 1, p(0, 440, 960), p(1, 640, 960));
		// Each step spreads the fingers 120 px further, so the gap grows from 200 to 800 px over
		// five moves. Spreading must lower both zoomScale and the zoom uniform.
		for (int step = 1; step <= 5; step++) touch(MotionEvent.ACTION_MOVE, 0, p(0, 440 - 60 * step, 960), p(1, 640 + 60 * step, 960));
		assertTrue(cam.zoomScale < cam.DEFAULT_ZOOM_SCALE);
		assertTrue(zoom() < zoomBefore);
		// POINTER_UP still lists both pointers, with the leaving one at index 1, as Android does.
		touch(MotionEvent.ACTION_POINTER_UP, 1, p(0, 140, 960), p(1, 940, 960));
		touch(MotionEvent.ACTION_UP, 0, p(0, 140, 960));

		// The same three-finger tap runs twice: the first sets cameraMode to 8 and the second sets
		// it back to 0.
		for (int expected : new int[]{8, 0}) {
			touch(MotionEvent.ACTION_DOWN, 0, p(0, 300, 900));
			touch(MotionEvent.ACTION_POINTER_DOWN, 1, p(0, 300, 900), p(1, 500, 900));
			touch(MotionEvent.ACTION_POINTER_DOWN, 2, p(0, 300, 900), p(1, 500, 900), p(2, 700, 900));
			touch(MotionEvent.ACTION_POINTER_UP, 2, p(0, 300, 900), p(1, 500, 900), p(2, 700, 900));
			touch(MotionEvent.ACTION_POINTER_UP, 1, p(0, 300, 900), p(1, 500, 900));
			touch(MotionEvent.ACTION_UP, 0, p(0, 300, 900));
			assertEquals(expected, cam.cameraMode);
		}
	}

	@Test
	public void tapOnMoonEntersMoonMode() throws Exception {
		// Zoomed out, the whole moon orbit lies on screen, and the view from above its plane keeps the moon clear of the earth.
		start("aoe_settings_camera_initial_zoom", 100);
		Camera camera = getField(arts, "camera");
		// project3D2D maps the moon's centre to screen pixels, and the bounds check below makes
		// sure the tap lands on the moon.
		SimpleVector moon = Interact2D.project3D2D(camera, arts.frameBuffer, arts.objectPool.moon.getTransformedCenter());
		assertTrue(moon.x > 0 && moon.x < arts.frameBuffer.getWidth() && moon.y > 0 && moon.y < arts.frameBuffer.getHeight());
		touch(MotionEvent.ACTION_DOWN, 0, p(0, moon.x, moon.y));
		// A frame is drawn between down and up, as happens on a device.
		renderer.onDrawFrame(null);
		touch(MotionEvent.ACTION_UP, 0, p(0, moon.x, moon.y));
		// moonMode is still false right after the up and is set only once the next frame is drawn,
		// so the tap takes effect during rendering.
		assertFalse(cam.moonMode);
		renderer.onDrawFrame(null);
		assertTrue(cam.moonMode);
	}

	@Test
	public void liftingFirstOfSeveralFingersNeitherCrashesNorJumps() throws Exception {
		start();
		touch(MotionEvent.ACTION_DOWN, 0, p(0, 300, 900));
		touch(MotionEvent.ACTION_POINTER_DOWN, 1, p(0, 300, 900), p(1, 500, 900));
		touch(MotionEvent.ACTION_POINTER_DOWN, 2, p(0, 300, 900), p(1, 500, 900), p(2, 700, 900));
		// Pointer id 0 at index 0 leaves, so in later events ids 1 and 2 sit at indexes 0 and 1.
		touch(MotionEvent.ACTION_POINTER_UP, 0, p(0, 300, 900), p(1, 500, 900), p(2, 700, 900));
		// The fingers left move 10 px: the offset follows by about that much, not by the gap to another finger.
		touch(MotionEvent.ACTION_MOVE, 0, p(1, 510, 900), p(2, 710, 900));
		// If index 0 were compared across the lift (id 0 at x 300, then id 1 at x 510), the offset
		// would follow a 210 px gap. The 0.1 bound rules that out.
		assertTrue(Math.abs(cam.touchOffsetX) < 0.1f);
		// After another lift the twist detector still follows the finger left down: a new second finger twists the camera.
		touch(MotionEvent.ACTION_POINTER_UP, 1, p(1, 510, 900), p(2, 710, 900));
		touch(MotionEvent.ACTION_POINTER_DOWN, 0, p(0, 310, 900), p(1, 510, 900));
		float before = cam.touchRotationZ;
		// Moving id 0 by 100 px in y while id 1 stays turns the line between the two fingers, and
		// that must change touchRotationZ.
		touch(MotionEvent.ACTION_MOVE, 0, p(0, 310, 1000), p(1, 510, 900));
		assertTrue(cam.touchRotationZ != before);
	}

	private void fix(double longitude, double latitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		location.setTime(System.currentTimeMillis());
		// simulateLocation hands the fix to the registered listeners.
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
		// Idling the main looper runs callbacks queued on it, and the frame drawn after that
		// applies the fix.
		shadowOf(Looper.getMainLooper()).idle();
		renderer.onDrawFrame(null);
	}

	@Test
	public void locationFixMovesMarkerAndTurnsCameraToIt() throws Exception {
		// Permissions are granted before start, so the shadow above lets the renderer register.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Refresh time and distance of 0 let every simulated fix through.
		start("aoe_settings_earth_object_location_show", true, "aoe_settings_camera_autorotation_fix_on_location", true,
				"aoe_settings_camera_autorotation_fix_on_location_interpolation_strength", 99, "aoe_settings_advanced_gps_refresh_time", 0, "aoe_settings_advanced_gps_refresh_distance", 0);
		Camera camera = getField(arts, "camera");
		// The earth's Y axis serves as the pole for the dot products below.
		SimpleVector axis = arts.objectPool.earth.getYAxis();
		fix(90, 45);
		// The expected pair fits longitude as (lon + 180) / 360 and latitude as (90 - lat) / 180:
		// (90 + 180) / 360 = 0.75 and (90 - 45) / 180 = 0.25.
		assertArrayEquals(new float[]{0.75f, 0.25f}, (float[]) arts.shaders[6].getUniform("location"), 1e-6f);
		// The camera looks at the fix: its view is tilted from the equator plane by the fix's latitude.
		assertEquals(-Math.sin(Math.PI / 4), camera.getDirection().calcDot(axis), 1e-3);
		fix(0, 0);
		SimpleVector greenwich = camera.getDirection();
		// At latitude 0 the view lies in the equator plane, so its dot product with the pole is 0.
		assertEquals(0, greenwich.calcDot(axis), 1e-3);
		fix(90, 0);
		// A fix 90 degrees of longitude from the last one turns the view by a right angle, so the
		// new direction is perpendicular to the direction at longitude 0.
		assertEquals(0, camera.getDirection().calcDot(greenwich), 1e-3);
		renderer.destroyRelease(false);
		// destroyRelease must leave no location listener registered.
		assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void locationPermissionDeniedRendererStillRuns() throws Exception {
		// No permission is granted, so the shadow throws SecurityException when the renderer asks
		// for updates. The renderer must still draw frames.
		int frames = start("aoe_settings_earth_object_location_show", true);
		assertTrue(frames > 0);
		// The list is read under its own monitor, so no other thread can add an item while the
		// stream runs.
		synchronized (EarthifyLogger.logItems) {
			assertTrue(EarthifyLogger.logItems.stream().anyMatch(item -> item.message.equals(SecurityException.class.getName())));
		}
		// Without a fix, the uniform holds 7.08 and 53.54 passed through the same conversions.
		float[] defaults = {LocationHandler.getLongitudeFloat(7.08, null), LocationHandler.getLatitudeFloat(53.54, null)};
		assertArrayEquals(defaults, (float[]) arts.shaders[6].getUniform("location"), 1e-6f);
	}

	@Test
	public void sensorEventsSteerCameraOnlyInSensorMode() throws Exception {
		ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
		Sensor[] all = {ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD), ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)};
		float[][] values = {{0f, 9.81f, 0f}, {0f, 20f, -40f}, {0.5f, 0.5f, 0.5f}};
		// Robolectric starts with no sensors, and adding them lets the renderer find and register
		// each one.
		for (Sensor sensor : all) sensors.addSensor(sensor);
		for (int type = 0; type <= 2; type++) {
			// Sensor types 0, 1 and 2 each get a fresh renderer.
			start("aoe_settings_camera_sensor_type", type);
			for (int n = 0; n < 50; n++) {
				// Each event gets a clone, so no event shares its values array with the table or
				// with another event.
				for (int i = 0; i < all.length; i++) sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(all[i]).setValues(values[i].clone()).build());
			}
			// For type 0 both fields must stay at 0, and for types 1 and 2 both must move.
			assertEquals(type != 0, cam.sensorRotationX != 0f && cam.sensorOffsetY != 0f);
		}
		// Without a magnetic field sensor, type 1 has no orientation: gravity does not turn the camera.
		sensors.removeSensor(all[1]);
		start("aoe_settings_camera_sensor_type", 1);
		// Only accelerometer events are sent, because the magnetic field sensor is gone.
		for (int n = 0; n < 50; n++) sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(all[0]).setValues(values[0].clone()).build());
		assertEquals(0f, cam.sensorRotationY, 0f);
	}

	@Test
	public void fftDataDrivesVisualizerShadersAndBarsAndSilenceGoesQuiet() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		start();
		Visualizer visualizer = getField(arts, "visualizer");
		// The ShadowVisualizer behind the renderer's Visualizer lets the test choose the FFT data
		// and fire captures.
		ShadowVisualizer device = Shadow.extract(visualizer);
		CustomOnDataCaptureListener listener = getField(arts, "visualizerListener");
		// A one-element array lets the anonymous source read a level the test changes later.
		byte[] level = {100};
		device.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				// Every FFT byte gets the same level.
				Arrays.fill(fft, level[0]);
				return Visualizer.SUCCESS;
			}
		});
		assertTrue(listener.noAudioMode);
		renderer.onDrawFrame(null);
		// Before any capture the listener is in no-audio mode, and no bar data has reached shader
		// 2.
		assertNull(arts.shaders[2].getUniform("audiodata"));
		// Ten captures at level 100 push visualizerScalar above 1.
		for (int i = 0; i < 10; i++) device.triggerDataCapture();
		assertFalse(listener.noAudioMode);
		assertTrue(listener.visualizerScalar > 1f);
		// earth, blit one and two, visualizer, burst, text react; sun, moon and background do not by default
		for (int s : new int[]{6, 0, 1, 2, 4, 5}) assertEquals(listener.visualizerScalar, (Float) arts.shaders[s].getUniform("visualizer"), 0f);
		for (int s : new int[]{7, 8, 9}) assertEquals(1f, (Float) arts.shaders[s].getUniform("visualizer"), 0f);
		renderer.onDrawFrame(null);
		// The bars reach shader 2 only after the next frame is drawn.
		float[] bars = (float[]) arts.shaders[2].getUniform("audiodata");
		assertTrue(bars[0] > 0f);

		level[0] = 0;
		// Zero-level captures run until the listener falls back to no-audio mode, capped at 2000,
		// so a regression fails the assert below instead of hanging.
		for (int i = 0; i < 2000 && !listener.noAudioMode; i++) device.triggerDataCapture();
		assertTrue(listener.noAudioMode);
		// Silence resets the scalar to exactly 1.
		assertEquals(1f, listener.visualizerScalar, 0f);
		renderer.destroyRelease(false);
		// Once destroyRelease has released the Visualizer, its methods throw
		// IllegalStateException.
		assertThrows(IllegalStateException.class, visualizer::getEnabled);
	}

	@Test
	public void moreThanTenMusicBarsStartWithPro() throws Exception {
		// With pro on, 11 bars must load and draw frames.
		assertTrue(start("aoe_settings_pro", true, "aoe_settings_renderer_blit_music_bars_amount", 11) > 0);
		CustomOnDataCaptureListener listener = getField(arts, "visualizerListener");
		// one bar per bin pair, as at 10
		assertEquals(64, listener.processedFft.length);
	}
}
