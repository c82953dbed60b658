/*
 * Checks that files a user places under the app's external files folder replace built-in content
 * (a fragment shader, earth models in several formats, a tiled earth image), and that a failing
 * shader compile leaves a crash report or recovers by restarting. put writes the files before a
 * renderer is built, and load runs it to the end of loading through Start.load. The two
 * shader-failure tests instead play the GL thread on a single-thread executor: startOnGlThread
 * draws until the loading shader has compiled, then GLSLShader.failNextCompile makes the next
 * compile fail with DRIVER_LOG. The executor is shut down after every test.
 */
package com.fenvatix.artofearthify.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.fenvatix.artofearthify.R;
import com.fenvatix.artofearthify.ShadowDeviceVisualizer;
import com.fenvatix.artofearthify.ShadowWallpaperEngine;
import com.fenvatix.artofearthify.Start;
import com.fenvatix.artofearthify.utils.CustomTexture;
import com.fenvatix.artofearthify.utils.EarthifyModel;
import com.fenvatix.artofearthify.utils.EarthifyShader;
import com.fenvatix.artofearthify.utils.Settings;
import com.fenvatix.artofearthify.utils.WorkerThread;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWallpaperEngine.class, ShadowDeviceVisualizer.class})
public class UserContentTest {
	static final String DRIVER_LOG = "ERROR: 0:12: 'foo' : undeclared identifier\nERROR: 1 compilation errors.  No code generated.";
	final Context ctx = RuntimeEnvironment.getApplication();
	// One thread for every GL call, so the renderer always sees the same GL thread.
	final ExecutorService gl = Executors.newSingleThreadExecutor();

	@After
	public void stopGlThread() {
		// shutdownNow interrupts a frame still running so the thread does not outlive the test.
		gl.shutdownNow();
	}

	void put(String folder, String name, byte[] data) throws IOException {
		// Files go to getExternalFilesDir(null)/folder/name; an existing file is overwritten.
		File file = new File(ctx.getExternalFilesDir(null), folder + "/" + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
	}

	static byte[] text(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static ArtOfEarthify load(LiveWallpaperRenderer renderer) throws InterruptedException {
		Start.load(renderer);
		return ReflectionHelpers.getField(renderer, "arts");
	}

	// Plays the GL thread on a thread of its own (no looper), as GLSurfaceView does; the main looper runs between frames.
	void glRun(Runnable run) throws Exception {
		// get() blocks until the task ends and rethrows its failure wrapped in ExecutionException,
		// so an exception on the GL thread fails the test here.
		gl.submit(run).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void drawUntil(LiveWallpaperRenderer renderer, BooleanSupplier done) throws Exception {
		// done is checked before each frame, so nothing is drawn if it already holds; a 3000th
		// frame without it fails the test.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("no end after " + i + " frames", i < 3000);
			glRun(() -> renderer.onDrawFrame(null));
			Thread.sleep(2);
		}
	}

	// Up to the loading screen's shader compiled, so that the next compile is of the blit shaders' task.
	ArtOfEarthify startOnGlThread(LiveWallpaperRenderer renderer) throws Exception {
		Start.initialiseWorkerClasses();
		glRun(() -> {
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, 1080, 1920);
		});
		ArtOfEarthify arts = ReflectionHelpers.getField(renderer, "arts");
		// Draws until the first loading shader reports itself compiled.
		drawUntil(renderer, () -> arts.loadingShaders[0].isCompiled());
		return arts;
	}

	static String readOnly(File folder, String prefix) throws IOException {
		// Exactly one file with the prefix must exist, and its text is read as UTF-8.
		File[] files = folder.listFiles((dir, name) -> name.startsWith(prefix));
		assertEquals(1, files.length);
		return new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void customEarthFragmentReplacesRawShaderAfterPreProcessorBlock() throws Exception {
		String custom = "void main() { gl_FragColor = vec4(0.25); } // custom earth\n";
		put("shaders", "earth_fragment.txt", text(custom));
		ArtOfEarthify arts = load(new LiveWallpaperRenderer(ctx, false, false, 3));
		Settings settings = ReflectionHelpers.getField(arts, "settings");
		// The expected source is the preprocessor block for these settings followed by the file
		// text unchanged.
		assertEquals(EarthifyShader.createPreProcessorCode(settings) + custom, arts.objectPool.earth.getShader().getFragmentSource());
	}

	// Builds a little-endian chunk: 2-byte id, 4-byte length counting these 6 header bytes and all
	// bodies, then the bodies; a 38-byte body gives a 44-byte chunk with length 44.
	static byte[] chunk3ds(int id, byte[]... bodies) {
		int length = 6;
		for (byte[] body : bodies) length += body.length;
		ByteBuffer b = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) id).putInt(length);
		for (byte[] body : bodies) b.put(body);
		return b.array();
	}

	// Each model has its own triangle count: obj 2, md2 3, asc 4, 3ds 5, ser 6.
	@Test
	public void customEarthModelOfEachExtensionLoadsFirstExtensionWinning() throws Exception {
		// One four-cornered face, which the assertion expects as 2 triangles; usemtl names a
		// material no file yet defines.
		put("models", "earth.obj", text("o e\nv 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nusemtl m\nf 1 2 3 4\n"));
		ArtOfEarthify arts = load(new LiveWallpaperRenderer(ctx, false, false, 3));
		assertEquals("an .obj without its .mtl", 2, arts.objectPool.earth.getMesh().getTriangleCount());
		// With the .mtl added beside the .obj the same model still loads with 2 triangles.
		put("models", "earth.mtl", text("newmtl m\nKd 1 1 1\n"));
		assertEquals(2, EarthifyModel.loadObject3DFromFile("earth", ctx).getMesh().getTriangleCount());

		// A 156-byte buffer with integers written at fixed header offsets; each later file in this
		// test is added beside the earlier ones, and each assertion expects the newest format's
		// count.
		ByteBuffer md2 = ByteBuffer.allocate(156).order(ByteOrder.LITTLE_ENDIAN);
		md2.putInt(0, 0x32504449).putInt(4, 8).putInt(16, 52).putInt(24, 3).putInt(32, 3).putInt(40, 1).putInt(52, 68).putInt(56, 104).putInt(64, 156);
		md2.putFloat(104, 1f).putFloat(108, 1f).putFloat(112, 1f);
		md2.put(145, (byte) 1).put(150, (byte) 1);
		// Three 12-byte records from offset 68, each holding 0, 1 and 2 in its first three shorts.
		for (int t = 0; t < 3; t++) md2.putShort(68 + 12 * t + 2, (short) 1).putShort(68 + 12 * t + 4, (short) 2);
		put("models", "earth.md2", md2.array());
		assertEquals(3, EarthifyModel.loadObject3DFromFile("earth", ctx).getMesh().getTriangleCount());

		// Three vertices, then four faces that all use vertices 0, 1 and 2, one face per line.
		StringBuilder asc = new StringBuilder("Named object: \"e\"\nVertex 0: X:0 Y:0 Z:0\nVertex 1: X:1 Y:0 Z:0\nVertex 2: X:0 Y:1 Z:0\n");
		for (int f = 0; f < 4; f++) asc.append("Face ").append(f).append(": A:0 B:1 C:2\n");
		put("models", "earth.asc", text(asc.toString()));
		assertEquals(4, EarthifyModel.loadObject3DFromFile("earth", ctx).getMesh().getTriangleCount());

		// Count 3 followed by three 12-byte float entries: 2 + 3 × 12 = 38 bytes; the floats at 14
		// and 30 fall in the second and third entries.
		ByteBuffer vertices = ByteBuffer.allocate(38).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 3).putFloat(14, 1f).putFloat(30, 1f);
		// Count 5 followed by five 8-byte entries: 2 + 5 × 8 = 42 bytes.
		ByteBuffer faces = ByteBuffer.allocate(42).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 5);
		for (int f = 0; f < 5; f++) faces.putShort(2 + 8 * f + 2, (short) 1).putShort(2 + 8 * f + 4, (short) 2);
		byte[] mesh = chunk3ds(0x4100, chunk3ds(0x4110, vertices.array()), chunk3ds(0x4120, faces.array()));
		// Chunks nested four deep, the innermost holding the NUL-ended name "e" followed by the
		// mesh chunk.
		put("models", "earth.3ds", chunk3ds(0x4D4D, chunk3ds(0x3D3D, chunk3ds(0x4000, text("e\0"), mesh))));
		assertEquals(5, EarthifyModel.loadObject3DFromFile("earth", ctx).getMesh().getTriangleCount());

		// Plain text with triangle, vertex and radius counts.
		put("models", "earth.ser", text("triangles 6\nvertices 8\nradius 1\n"));
		assertEquals(6, EarthifyModel.loadObject3DFromFile("earth", ctx).getMesh().getTriangleCount());
	}

	@Test
	public void userEarthImageLoadsThroughAlternativePathUnderItsName() throws Exception {
		// Tiled earth on with efficient tile loading, so the image goes through the tile loading
		// path.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putBoolean(ctx.getString(R.string.aoe_settings_graphics_single_earth_texture), false)
				.putBoolean(ctx.getString(R.string.aoe_settings_advanced_texture_loading_efficient_tiles), true).commit();
		// A 64×32 solid blue image, saved as PNG under the name of the first tile.
		Bitmap image = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		put("images", "texture1a.png", png.toByteArray());
		ArtOfEarthify arts = load(new LiveWallpaperRenderer(ctx, false, false, 3));
		// Texture names carry the renderer's ID as suffix.
		String name = "texture1a" + arts.rendererID;
		Texture texture = TextureManager.getInstance().getTexture(name);
		assertTrue(texture instanceof CustomTexture && ((CustomTexture) texture).isAlternative());
		// The texture manager's ID for the name must equal the one the scene keeps in slot 1.
		assertEquals(((int[]) ReflectionHelpers.getField(arts, "textureIDs"))[1], TextureManager.getInstance().getTextureID(name));
	}

	@Test
	public void shaderCompileErrorWritesCrashFileAtShaderLineAndDebugOverlayShowsTrace() throws Exception {
		// Debug on, so a shader error is written to disk and drawn as an overlay.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(ctx.getString(R.string.aoe_settings_advanced_debug), true).commit();
		LiveWallpaperRenderer renderer = new LiveWallpaperRenderer(ctx, false, false, 3);
		ArtOfEarthify arts = startOnGlThread(renderer);
		GLSLShader.failNextCompile(DRIVER_LOG);
		// Draws until the scene leaves normal mode.
		drawUntil(renderer, () -> !(boolean) ReflectionHelpers.getField(arts, "normalMode"));
		String crash = readOnly(new File(ctx.getExternalFilesDir(null), "crashes"), "crash_");
		// The crash text begins with the driver log, lines joined by " | ".
		assertTrue(crash.startsWith("java.lang.RuntimeException: ERROR: 0:12: 'foo' : undeclared identifier | ERROR: 1 compilation errors."));
		assertTrue(crash.contains("at com.fenvatix.artofearthify.utils.EarthifyShader.shaderCrash(EarthifyShader.java:12)"));
		String trace = readOnly(new File(ctx.getExternalFilesDir(null), "shaders"), "error_");
		// The trace saved beside the shaders must be the crash file's exact text.
		assertEquals(crash, trace);
		boolean[][][][] overlay = ReflectionHelpers.getField(arts, "errorData");
		// The overlay holds at least one row for each line of the trace.
		assertTrue(overlay.length >= trace.split("\n").length);
	}

	@Test
	public void visualizerCompileErrorTurnsOnConstantArrayFixAndRestartsRenderer() throws Exception {
		LiveWallpaperRenderer renderer = new LiveWallpaperRenderer(ctx, false, false, 3);
		ArtOfEarthify old = startOnGlThread(renderer);
		// the blit shaders compiled already: the visualizer's is the next one compiled
		old.frameBuffer.compileShader(old.shaders[0], null);
		// The blit shaders are compiled on the old frame buffer first, so the armed failure falls
		// on the visualizer's shader.
		old.frameBuffer.compileShader(old.shaders[1], null);
		GLSLShader.failNextCompile(DRIVER_LOG);
		// Draws until the renderer holds a new scene instance.
		drawUntil(renderer, () -> ReflectionHelpers.getField(renderer, "arts") != old);
		ArtOfEarthify arts = ReflectionHelpers.getField(renderer, "arts");
		// The new scene's settings have constant array access switched on.
		assertTrue(((Settings) ReflectionHelpers.getField(arts, "settings")).advanced_shader_constant_array_access);
		// the old instance compiles no more shaders on its disposed frame buffer
		assertFalse(old.shaders[4].isCompiled());
		WorkerThread worker = ReflectionHelpers.getField(arts, "workerThread");
		// Waits for the new scene to finish loading before checking it draws.
		drawUntil(renderer, () -> worker.lastPercentage == 100 && !worker.workerBlocked);
		World world = ReflectionHelpers.getField(arts, "solarsystem");
		int drawn = world.getFrameCounter();
		glRun(() -> renderer.onDrawFrame(null));
		// One more frame must advance the new scene's frame counter.
		assertTrue(world.getFrameCounter() > drawn);
	}
}
