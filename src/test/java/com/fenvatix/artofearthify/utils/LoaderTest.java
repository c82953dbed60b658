/*
 * Tests the loading helpers without a renderer: where shader source comes from, which files
 * deleteShaders removes, how textures register from a drawable or from live URLs with a backup,
 * glyph data for loading text, and closing of an ETC1 texture file. A shader file written by
 * writeShaderFile outranks the bundled resource, and an "_opt" file outranks a plain one, while
 * the settings-driven defines are added whichever source wins. Texture tests pass name and id
 * arrays of 16 slots, where -1 means not loaded, and check the name registered with
 * TextureManager, which is the slot name followed by the renderer id.
 */
package com.fenvatix.artofearthify.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.fenvatix.artofearthify.R;
import com.sun.net.httpserver.HttpServer;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.TextureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void shaderPrefersOptimizedThenCustomThenResourceWithDefines() {
		// With clouds off, the defines must contain EARTH_CLOUDS 0.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(ctx.getString(R.string.aoe_settings_earth_object_clouds_enabled), false).commit();
		Settings settings = new Settings(ctx, false);
		String resource = EarthifyShader.createMoonShader(ctx, ctx.getResources(), settings).getFragmentSource();
		// The bundled resource contains this text, and the custom file below must not.
		assertTrue(resource.contains("smoothstep(-MOON_SHADOW_VALUE"));
		assertTrue(resource.contains("#define EARTH_CLOUDS 0\n"));
		EarthifyLoader.writeShaderFile("moon_fragment", "//CUSTOM", ctx);
		GLSLShader custom = EarthifyShader.createMoonShader(ctx, ctx.getResources(), settings);
		assertTrue(custom.getFragmentSource().contains("//CUSTOM"));
		// The custom file replaces the resource body, so the resource's "MOON_SHADOW_VALUE - 0.01"
		// is gone.
		assertFalse(custom.getFragmentSource().contains("MOON_SHADOW_VALUE - 0.01"));
		EarthifyLoader.writeShaderFile("moon_fragment_opt", "//OPTIMIZED", ctx);
		String optimized = EarthifyShader.createMoonShader(ctx, ctx.getResources(), settings).getFragmentSource();
		assertTrue(optimized.contains("//OPTIMIZED"));
		assertFalse(optimized.contains("//CUSTOM"));
		// The define is still added on top of the optimized source.
		assertTrue(optimized.contains("#define EARTH_CLOUDS 0\n"));
	}

	@Test
	public void deleteShadersRemovesOptimizedOrCustom() {
		EarthifyLoader.writeShaderFile("earth_fragment", "a", ctx);
		EarthifyLoader.writeShaderFile("earth_fragment_opt", "b", ctx);
		// true deletes only optimized files: the custom file stays and the _opt file goes.
		EarthifyLoader.deleteShaders(true, ctx);
		assertNotNull(EarthifyLoader.getTextFile("earth_fragment", ctx));
		assertNull(EarthifyLoader.getTextFile("earth_fragment_opt", ctx));
		EarthifyLoader.writeShaderFile("earth_fragment_opt", "b", ctx);
		// false deletes only custom files.
		EarthifyLoader.deleteShaders(false, ctx);
		assertNull(EarthifyLoader.getTextFile("earth_fragment", ctx));
		assertNotNull(EarthifyLoader.getTextFile("earth_fragment_opt", ctx));
	}

	@Test
	public void drawableTileIsRegisteredAndBlitsLikeAnUnloadedSlot() {
		Settings settings = new Settings(ctx, false);
		TextureManager tm = TextureManager.getInstance();
		String[] names = new String[16];
		names[0] = "texture0a";
		int[] ids = new int[16];
		Arrays.fill(ids, -1);
		byte q = settings.graphics_texture0_quality;
		// Renderer id 41 and slot name texture0a give the registered name "texture0a41".
		EarthifyLoader.loadTexture(ctx, 41L, 0, ctx.getResources(), R.drawable.texture0, names, ids, null, tm, settings, q, 4096, false, true, (byte) 1);
		assertNotEquals(-1, ids[0]);
		assertEquals(tm.getTextureID("texture0a41"), ids[0]);
		// The width is half of 1 << q, so for q = 10 it is 1024 / 2 = 512.
		assertEquals((1 << q) / 2, tm.getTextureByID(ids[0]).getWidth());
		FrameBuffer fb = new FrameBuffer(1080, 1920);
		assertEquals(-2, EarthifyLoader.blitTexture(ids[0], fb, tm, settings, true));
		// blitTexture answers -2 both for this tile and for slot 1, which is still -1.
		assertEquals(-2, EarthifyLoader.blitTexture(ids[1], fb, tm, settings, false));
	}

	@Test
	public void liveCloudsFallBackToBackupUrl() throws Exception {
		Bitmap clouds = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		clouds.compress(Bitmap.CompressFormat.PNG, 100, png);
		List<String> asked = new ArrayList<>();
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().getPath());
			boolean backup = exchange.getRequestURI().getPath().equals("/backup.png");
			// Only /backup.png answers 200 with the PNG. Other paths get 404, and a length of -1
			// means no body.
			exchange.sendResponseHeaders(backup ? 200 : 404, backup ? png.size() : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (backup) png.writeTo(out);
			}
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			Settings settings = new Settings(ctx, false);
			TextureManager tm = TextureManager.getInstance();
			String[] names = new String[16];
			// names[5] and renderer id 42 give the registered name "texture442".
			names[5] = "texture4";
			int[] ids = new int[16];
			Arrays.fill(ids, -1);
			EarthifyLoader.loadTexture(ctx, 42L, 5, ctx.getResources(), -1, names, ids, new String[]{base + "/clouds.jpg", base + "/missing.png"}, tm, settings, settings.graphics_texture4_quality, 4096, false, false, (byte) 7);
			// When both URLs fail, the slot stays -1.
			assertEquals(-1, ids[5]);
			EarthifyLoader.loadTexture(ctx, 42L, 5, ctx.getResources(), -1, names, ids, new String[]{base + "/clouds.jpg", base + "/backup.png"}, tm, settings, settings.graphics_texture4_quality, 4096, false, false, (byte) 7);
			// Each load asks the first URL, then the second.
			assertEquals(Arrays.asList("/clouds.jpg", "/missing.png", "/clouds.jpg", "/backup.png"), asked);
			assertEquals(tm.getTextureID("texture442"), ids[5]);
			assertNotEquals(-1, ids[5]);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void loadingTextGivesOneInkedGlyphPerCharacter() {
		boolean[][][] text = CharacterData.parseStringToCharData("LOADING 42%", true);
		// "LOADING 42%" has 11 characters, and index 7 is the space, the only blank glyph.
		assertEquals(11, text.length);
		for (int i = 0; i < text.length; i++) assertEquals("char " + i, i != 7, inked(text[i]));
		// The snowman between A and B still takes a slot, so the count is 3.
		assertEquals(3, CharacterData.parseStringToCharData("A\u2603B", false).length);
	}

	private static boolean inked(boolean[][] glyph) {
		for (boolean[] row : glyph) for (boolean cell : row) if (cell) return true;
		return false;
	}

	// A 4x4 ETC1 texture: PKM header, then one block.
	@Test
	public void etc1TextureFileIsClosedOnceConstructed() throws Exception {
		File pkm = new File(ctx.getCacheDir(), "texture.pkm");
		// 24 bytes: a 16-byte PKM header (magic "PKM 10", then big-endian width and height at
		// offsets 8, 10, 12 and 14, all 4), followed by one 8-byte ETC1 block covering 4x4 pixels.
		Files.write(pkm.toPath(), ByteBuffer.allocate(24).put("PKM 10".getBytes()).putShort(8, (short) 4).putShort(10, (short) 4).putShort(12, (short) 4).putShort(14, (short) 4).array());
		new CustomTexture(pkm);
		// Once the constructor returns, no descriptor may still point at the file.
		assertEquals(0, openDescriptors(pkm));
	}

	private static int openDescriptors(File file) throws IOException {
		int open = 0;
		// On Linux each entry in /proc/self/fd links to a file the process has open, and resolving
		// the links counts the ones that are the PKM file.
		for (File fd : new File("/proc/self/fd").listFiles()) if (fd.getCanonicalPath().equals(file.getCanonicalPath())) open++;
		return open;
	}
}
