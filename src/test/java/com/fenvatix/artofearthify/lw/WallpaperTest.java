/*
 * Runs the wallpaper engine, the test and TV activities and the daydream under Robolectric with
 * the device shadows, loading each renderer through Start.load and counting the frames its scene
 * draws. Further tests check texture slots and shader uniforms after loading, rotation, texture
 * quality, the reflection map, swipes, keys, physics time and the generated sphere. load commits
 * boolean preferences before building a fresh renderer, so each test sees its own settings. Scene
 * internals are read through reflection throughout.
 */
package com.fenvatix.artofearthify.lw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.KeyEvent;

import androidx.preference.PreferenceManager;

import com.fenvatix.artofearthify.R;
import com.fenvatix.artofearthify.ShadowDeviceVisualizer;
import com.fenvatix.artofearthify.ShadowWallpaperEngine;
import com.fenvatix.artofearthify.Start;
import com.fenvatix.artofearthify.TestActivity;
import com.fenvatix.artofearthify.TvActivity;
import com.fenvatix.artofearthify.utils.CameraController;
import com.fenvatix.artofearthify.utils.Object3DHandler;
import com.fenvatix.artofearthify.utils.PlanetGenerator;
import com.fenvatix.artofearthify.utils.Settings;
import com.fenvatix.artofearthify.utils.TouchMotionDetector;
import com.threed.jpct.Camera;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.NPOTTexture;
import com.threed.jpct.Object3D;
import com.threed.jpct.PolygonManager;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWallpaperEngine.class, ShadowDeviceVisualizer.class})
public class WallpaperTest {
	// The slots the default settings fill; 5 (texture4) holds live clouds, off by default.
	private static final int[] DEFAULT_SLOTS = {0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 15};

	// Replays the engine callbacks in the order the system gives them and returns the visible
	// engine.
	private static WallpaperService.Engine startEngine() {
		WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		return engine;
	}

	private static ArtOfEarthify arts(LiveWallpaperRenderer renderer) {
		return ReflectionHelpers.getField(renderer, "arts");
	}

	/** Plays three more frames on the GL thread; answers how far the scene's frame counter went. */
	private static int frames(LiveWallpaperRenderer renderer) {
		// The scene's jPCT World; the difference is 0 if none of the three frames reached it.
		World world = ReflectionHelpers.getField(arts(renderer), "solarsystem");
		int before = world.getFrameCounter();
		for (int i = 0; i < 3; i++) {
			renderer.onDrawFrame(null);
			// Runs main-thread work between frames.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return world.getFrameCounter() - before;
	}

	private static CameraController camera(LiveWallpaperRenderer renderer) {
		return ReflectionHelpers.getField(arts(renderer), "camController");
	}

	@Test
	public void engineLoadsDrawsPausesResumesAndUnloadsItsTextures() throws Exception {
		WallpaperService.Engine engine = startEngine();
		LiveWallpaperRenderer renderer = ReflectionHelpers.getField(engine, "renderer");
		Start.load(renderer);
		ArtOfEarthify arts = arts(renderer);
		String id = String.valueOf(arts.rendererID);
		String[] names = ReflectionHelpers.getField(arts, "textureNames");
		int[] ids = ReflectionHelpers.getField(arts, "textureIDs");
		TextureManager manager = TextureManager.getInstance();
		for (int slot : DEFAULT_SLOTS) {
			// Every default slot holds an ID other than -1, and the texture manager returns that
			// same ID for the slot's name plus the renderer ID.
			assertNotEquals(names[slot], -1, ids[slot]);
			assertEquals(names[slot], ids[slot], manager.getTextureID(names[slot] + id));
		}
		// Every shader must expose time and zoom, and only the first five resolution.
		for (int i = 0; i < arts.shaders.length; i++) {
			assertNotNull("time " + i, arts.shaders[i].getUniform("time"));
			assertNotNull("zoom " + i, arts.shaders[i].getUniform("zoom"));
			if (i < 5) assertNotNull("resolution " + i, arts.shaders[i].getUniform("resolution"));
		}
		Context context = RuntimeEnvironment.getApplication();
		// The external folder is used when it exists, else the internal one.
		File base = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
		String[] crashes = new File(base, "crashes").list();
		// list gives null when the crashes folder does not exist, which counts as no crash.
		assertTrue(crashes == null || crashes.length == 0);
		assertTrue(frames(renderer) > 0);

		// Hidden then shown again, as when the home screen is left and reopened.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		// GLSurfaceView gives the resumed renderer its surface again.
		renderer.onSurfaceChanged(null, 1080, 1920);
		assertTrue(frames(renderer) > 0);

		engine.onDestroy();
		// After destroy no texture name may carry this renderer's ID as suffix.
		for (String name : manager.getNames()) assertFalse(name, name.endsWith(id));
	}

	// Arguments are pairs of preference key and value, nonzero meaning true: load(R.string.a, 1,
	// R.string.b, 0) sets a on and b off.
	private static ArtOfEarthify load(int... booleanKeysThenValues) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		for (int i = 0; i < booleanKeysThenValues.length; i += 2) editor.putBoolean(context.getString(booleanKeysThenValues[i]), booleanKeysThenValues[i + 1] != 0);
		editor.commit();
		LiveWallpaperRenderer renderer = new LiveWallpaperRenderer(context, false, false, 0);
		Start.load(renderer);
		return arts(renderer);
	}

	@Test
	public void portraitRenderTexturesAreKeptAcrossARotation() throws Exception {
		ArtOfEarthify arts = load(R.string.aoe_settings_renderer_blit_shader_enabled, 1, R.string.aoe_settings_renderer_blit_shader_two_pass, 1);
		NPOTTexture[] portrait = ReflectionHelpers.getField(arts, "activeRenderTextures");
		// Landscape, then portrait again.
		arts.onSurfaceChanged(null, 1920, 1080);
		arts.onSurfaceChanged(null, 1080, 1920);
		// The portrait render textures must come back, not new ones.
		assertArrayEquals(portrait, ReflectionHelpers.getField(arts, "activeRenderTextures"));
	}

	@Test
	public void tiledEarthLowersTheAutomaticLowResQualityByOneMore() throws Exception {
		ArtOfEarthify arts = load(R.string.aoe_settings_graphics_single_earth_texture, 0);
		String[] names = ReflectionHelpers.getField(arts, "textureNames");
		// default quality 11: 11 - (11 / 2 - 3) - 1 = 8
		assertEquals(256, TextureManager.getInstance().getTexture(names[2] + arts.rendererID).getWidth());
	}

	@Test
	public void reflectionMapWithSunAndMoonOffStillHasItsTexture() throws Exception {
		ArtOfEarthify arts = load(R.string.aoe_settings_moon_object_enabled, 0, R.string.aoe_settings_background_object_reflection_map, 1);
		int[] ids = ReflectionHelpers.getField(arts, "textureIDs");
		// The reflection map's texture in slot 3 is loaded even with the moon off.
		assertNotEquals(-1, ids[3]);
		// The background uses slots 4, 15 and 3, in that order.
		assertArrayEquals(new int[]{ids[4], ids[15], ids[3]}, arts.objectPool.background.getTextureInfo().getTextureIDs());
	}

	@Test
	public void launcherSwipeTurnsTheCameraByOffsetOverScreenWidth() {
		WallpaperService.Engine engine = startEngine();
		CameraController camera = camera((LiveWallpaperRenderer) ReflectionHelpers.getField(engine, "renderer"));
		int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		// A quarter of the way across, with a pixel offset of a quarter width; for a width of 320:
		// 33 × 0.00333 × -80 / 320 ≈ -0.0275.
		engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, -width / 4, 0);
		float quarter = camera.launcherRotationX;
		// default swipe setting 33
		assertEquals(33 * 0.00333f * (-width / 4) / width, quarter, 1e-6f);
		engine.onOffsetsChanged(0.75f, 0f, 0.25f, 0f, -3 * (width / 4), 0);
		// Three quarters along, three times the turn.
		assertEquals(3 * quarter, camera.launcherRotationX, 1e-6f);
	}

	@Test
	public void testActivityRendersWithProForcedButPreferencesStayUnpaid() throws Exception {
		Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		LiveWallpaperRenderer renderer = ReflectionHelpers.getField(activity, "renderer");
		Start.load(renderer);
		assertTrue(frames(renderer) > 0);
		// The running settings report pro even though the stored preference, read with default
		// false, says otherwise.
		assertTrue((Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(arts(renderer), "settings"), "pro"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.aoe_settings_pro), false));
	}

	@Test
	public void tvKeysTurnAndZoomTheCamera() throws Exception {
		// Launched as a TV launcher would, the way Start does.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
		Activity activity = Robolectric.buildActivity(TvActivity.class, intent).setup().get();
		LiveWallpaperRenderer renderer = ReflectionHelpers.getField(activity, "renderer");
		Start.load(renderer);
		CameraController camera = camera(renderer);
		float rotation = camera.touchRotationX;
		press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		// A left key press must lower the horizontal touch rotation.
		assertTrue(camera.touchRotationX < rotation);

		// Slot 6 of the shaders, whose zoom uniform is read back as a Float.
		GLSLShader earth = arts(renderer).shaders[6];
		float zoom = (Float) earth.getUniform("zoom");
		press(activity, KeyEvent.KEYCODE_3);
		// Frames are drawn so the key's zoom change reaches the uniform.
		frames(renderer);
		assertTrue((Float) earth.getUniform("zoom") < zoom);
	}

	// A renderer started ten seconds ago: physics time is ten seconds past now, before and after a resync.
	@Test
	public void highPrecisionPhysicsTimeRunsOnFromRendererStartAcrossResync() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getString(R.string.aoe_settings_physics_high_precision_time), true).commit();
		Settings settings = new Settings(context, true);
		// The handler's start time is set ten seconds in the past.
		Object3DHandler pool = new Object3DHandler(settings, null, context, System.currentTimeMillis() - 10000);
		Camera camera = new Camera();
		CameraController controller = new CameraController(settings, new GLSLShader[0]);
		TouchMotionDetector touch = new TouchMotionDetector(context, settings, controller);
		// The returned physics time must be within 1000 ms of now plus ten seconds; the nulls fill
		// arguments this path leaves unused.
		assertEquals(System.currentTimeMillis() + 10000, pool.updatePhysics(camera, touch, controller, null, null, 0, 60f, new World(), null), 1000);
		// Resyncs time; the second call must give the same offset.
		pool.syncTime();
		assertEquals(System.currentTimeMillis() + 10000, pool.updatePhysics(camera, touch, controller, null, null, 0, 60f, new World(), null), 1000);
	}

	// The generated icosphere: all 80 faces of depth 1, each corner textured at its polar coordinates (u modulo the seam).
	@Test
	public void generatedIcosphereHasEveryFaceTexturedByItsPolarCoordinates() {
		// Depth 1 must yield 80 triangles.
		Object3D sphere = new PlanetGenerator().create(1);
		assertEquals(80, sphere.getMesh().getTriangleCount());
		PolygonManager polygons = sphere.getPolygonManager();
		for (int p = 0; p < 80; p++) {
			for (int k = 0; k < 3; k++) {
				SimpleVector polar = PlanetGenerator.cartesianToPolar(polygons.getTransformedVertex(p, k), true);
				SimpleVector uv = polygons.getTextureUV(p, k);
				assertEquals(polar.y, uv.y, 1e-5);
				// u may differ from the polar angle only by a whole number: a polar z of 1.0 with
				// a u of 0.0 passes.
				assertEquals(Math.round(polar.z - uv.x), polar.z - uv.x, 1e-5);
			}
		}
	}

	private static void press(Activity activity, int keyCode) {
		// The down event must be consumed; the up event's result is ignored.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	@Test
	public void daydreamIsFullScreenNotInteractiveAndDraws() throws Exception {
		DreamService dream = Robolectric.setupService(DreamService.class);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The dream gets a bare activity's window through the platform class's private mWindow
		// field, as in Start.
		ReflectionHelpers.setField(android.service.dreams.DreamService.class, dream, "mWindow", host.getWindow());
		dream.onAttachedToWindow();
		dream.onDreamingStarted();
		assertTrue(dream.isFullscreen());
		// The dream is full screen and takes no touches.
		assertFalse(dream.isInteractive());
		LiveWallpaperRenderer renderer = ReflectionHelpers.getField(dream, "renderer");
		Start.load(renderer);
		assertTrue(frames(renderer) > 0);
	}
}
