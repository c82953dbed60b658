/*
 * Runs the renderer's live-data paths against local servers: clouds fetched over HTTP into texture
 * slot 5, and lightning strikes read from a socket into LightningManager and the earth shader's
 * lightning uniform. The worker thread sleeps between refreshes. waiting spots it asleep inside
 * ArtOfEarthify from its stack, and wake interrupts it so the next refresh runs at once instead of
 * after the configured time. until polls a condition for up to 20 seconds, drawing frames and
 * running main-looper tasks in between when a renderer is given. Tests call wifi first unless they
 * check the mobile-data path.
 */
package com.fenvatix.artofearthify.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.fenvatix.artofearthify.R;
import com.fenvatix.artofearthify.ShadowDeviceVisualizer;
import com.fenvatix.artofearthify.ShadowWallpaperEngine;
import com.fenvatix.artofearthify.Start;
import com.fenvatix.artofearthify.lw.ArtOfEarthify;
import com.fenvatix.artofearthify.lw.LiveWallpaperRenderer;
import com.fenvatix.artofearthify.servers.CloudsServer;
import com.fenvatix.artofearthify.servers.LightningServer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWallpaperEngine.class, ShadowDeviceVisualizer.class})
public class LiveDataTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void set(int key, Object value) {
		// The resource id is resolved to the preference key. Booleans are stored as booleans and
		// other values as toString strings, each committed at once.
		String k = app.getString(key);
		if (value instanceof Boolean) PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(k, (Boolean) value).commit();
		else PreferenceManager.getDefaultSharedPreferences(app).edit().putString(k, value.toString()).commit();
	}

	// Robolectric's active network is mobile data.
	private void wifi() {
		// Setting an active wifi network replaces that default.
		shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The blank bitmap only gives the image its shape: 64x32 is 2:1 and 64x64 is square.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static void frame(LiveWallpaperRenderer renderer) {
		renderer.onDrawFrame(null);
		// Idling after the draw runs any task the frame posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until done (at most 20 s), drawing frames if there is a renderer. */
	private static boolean until(BooleanSupplier done, LiveWallpaperRenderer renderer) throws InterruptedException {
		// Polls every 5 ms and checks the condition before the deadline, so a condition already
		// true returns true at once. After 20 s it returns false.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(5)) {
			if (System.currentTimeMillis() > end) return false;
			if (renderer != null) frame(renderer);
		}
		return true;
	}

	// True while the worker waits in one of ArtOfEarthify's live-data sleeps.
	private static boolean waiting(Thread worker) {
		StackTraceElement[] stack = worker.getStackTrace();
		int i = 0;
		while (i < stack.length && stack[i].getClassName().equals("java.lang.Thread")) i++;
		// i > 0 requires the worker to be inside a Thread method, and the frame under it must
		// belong to ArtOfEarthify or one of its nested or anonymous classes, so a timed wait in
		// other code does not count.
		return worker.getState() == Thread.State.TIMED_WAITING && i > 0 && i < stack.length && stack[i].getClassName().startsWith(ArtOfEarthify.class.getName());
	}

	/** Ends the worker's current live-data wait, as if its time had passed. */
	private static void wake(LiveWallpaperRenderer renderer) throws InterruptedException {
		Thread worker = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "arts"), "workerThread");
		assertTrue(until(() -> waiting(worker), renderer));
		// Interrupting a sleeping thread ends the sleep with InterruptedException and clears the
		// flag. The loop after it spins until the flag is clear, which means the worker has taken
		// the interrupt.
		worker.interrupt();
		while (worker.isInterrupted()) Thread.sleep(1);
	}

	private static Texture clouds(ArtOfEarthify arts) {
		String[] names = ReflectionHelpers.getField(arts, "textureNames");
		// Texture names are registered with rendererID appended, so slot 5's name plus the id
		// finds this renderer's clouds texture.
		return TextureManager.getInstance().getTexture(names[5] + arts.rendererID);
	}

	@Test
	public void liveCloudsComeFromTheServerAndRefreshWhenTheWaitEnds() throws Exception {
		wifi();
		try (CloudsServer server = new CloudsServer(png(64, 32))) {
			set(R.string.aoe_settings_earth_object_clouds_live, true);
			set(R.string.aoe_settings_earth_object_clouds_live_URL, server.url());
			set(R.string.aoe_settings_graphics_single_earth_texture, false);
			LiveWallpaperRenderer renderer = new LiveWallpaperRenderer(app, false, false, 0);
			Start.load(renderer);
			ArtOfEarthify arts = ReflectionHelpers.getField(renderer, "arts");
			int[] ids = ReflectionHelpers.getField(arts, "textureIDs");
			// Loading fetched the clouds exactly once.
			assertEquals(1, server.requests.get());
			assertEquals(clouds(arts), TextureManager.getInstance().getTextureByID(ids[5]));
			// The 64x32 PNG keeps its 2:1 shape in the texture.
			assertEquals(clouds(arts).getWidth(), 2 * clouds(arts).getHeight());

			// The next fetch gets a square image, so a changed shape proves the texture was
			// replaced.
			server.image = png(64, 64);
			wake(renderer);
			Thread worker = ReflectionHelpers.getField(arts, "workerThread");
			// The refresh is done once the worker is back in its next wait.
			assertTrue(until(() -> waiting(worker), renderer));
			assertEquals(2, server.requests.get());
			assertEquals(clouds(arts).getWidth(), clouds(arts).getHeight());
			// the tiled earth keeps its tile layers after the clouds
			assertArrayEquals(new int[]{ids[0], ids[1], ids[2], ids[5], ids[11], ids[12], ids[13], ids[14]}, arts.objectPool.earth.getTextureInfo().getTextureIDs());
			renderer.destroyRelease(false);
		}
	}

	@Test
	public void liveCloudsOnMobileDataWithoutPermissionFetchNothing() throws Exception {
		// wifi is not called, so the active network stays mobile data.
		try (CloudsServer server = new CloudsServer(png(64, 32))) {
			set(R.string.aoe_settings_earth_object_clouds_live, true);
			set(R.string.aoe_settings_earth_object_clouds_live_URL, server.url());
			set(R.string.aoe_settings_earth_object_clouds_live_URL_backup, server.url());
			LiveWallpaperRenderer renderer = new LiveWallpaperRenderer(app, false, false, 0);
			Start.load(renderer);
			ArtOfEarthify arts = ReflectionHelpers.getField(renderer, "arts");
			int[] ids = ReflectionHelpers.getField(arts, "textureIDs");
			// Both the URL and the backup point at the server, and 0 requests shows that neither
			// was tried.
			assertEquals(0, server.requests.get());
			// With no live clouds, slot 5 holds the same texture id as slot 2.
			assertEquals(ids[2], ids[5]);
			renderer.destroyRelease(false);
		}
	}

	private static float[] lightning(ArtOfEarthify arts) {
		return (float[]) arts.shaders[6].getUniform("lightning");
	}

	@Test
	public void liveLightningStrikesArriveDecodedDriveTheUniformAndTheNextBatchReplacesThem() throws Exception {
		wifi();
		try (LightningServer server = new LightningServer()) {
			// Each string is one message, and each time field is 10^6 times the expected
			// timeStamp.
			server.serve("{\"time\":1500000000000000,\"lat\":48.5,\"lon\":-120.25}", "{\"time\":1600000000000000,\"lat\":-10,\"lon\":30}");
			set(R.string.aoe_settings_earth_object_lightning_effect_live, true);
			set(R.string.aoe_settings_earth_object_lightning_effect_live_frames, 2);
			set(R.string.aoe_settings_earth_object_lightning_effect_live_refresh_time, 1);
			LiveWallpaperRenderer renderer = new LiveWallpaperRenderer(app, false, false, 0);
			Start.load(renderer);
			ArtOfEarthify arts = ReflectionHelpers.getField(renderer, "arts");
			LightningManager manager = ReflectionHelpers.getField(arts, "lightningManager");
			// no strikes yet: the fallback one (lat -90, lon 45)
			assertEquals(0.625f, lightning(arts)[0], 1e-6f);
			assertEquals(1f, lightning(arts)[1], 1e-6f);

			wake(renderer);
			// No renderer is passed, so no frames are drawn while waiting for both strikes.
			assertTrue(until(() -> manager.strikes.size() == 2, null));
			LightningManager.Strike first = manager.strikes.get(0), second = manager.strikes.get(1);
			// 1500000000000000 / 1000000 = 1500000000.
			assertEquals(1500000000L, first.timeStamp);
			assertEquals(48.5, first.latitude, 0);
			assertEquals(-120.25, first.longitude, 0);
			assertEquals(1600000000L, second.timeStamp);
			float[][] expected = {
					{LightningManager.getLongitudeFloat(-120.25), LightningManager.getLatitudeFloat(48.5), 0.5f},
					{LightningManager.getLongitudeFloat(30), LightningManager.getLatitudeFloat(-10), 0f},
					{LightningManager.getLongitudeFloat(30), LightningManager.getLatitudeFloat(-10), 0.5f},
					{LightningManager.getLongitudeFloat(-120.25), LightningManager.getLatitudeFloat(48.5), 0f}};
			// With 2 frames per strike, each frame moves the uniform along: first strike at 0.5,
			// second at 0, second at 0.5, then first at 0.
			for (float[] uniform : expected) {
				frame(renderer);
				assertArrayEquals(uniform, lightning(arts), 1e-6f);
			}

			server.serve("{\"time\":1700000000000000,\"lat\":5,\"lon\":6}");
			// The wait lasts until the server has closed the connection that carried the first
			// batch.
			assertTrue(until(() -> server.closes.get() == 1, null));
			wake(renderer);
			// Two waits are ended so the worker goes on to read the new batch.
			wake(renderer);
			// The new batch replaces the old strikes instead of adding to them, leaving one strike
			// at latitude 5.
			assertTrue(until(() -> manager.strikes.size() == 1 && manager.strikes.get(0).latitude == 5, null));
			renderer.destroyRelease(false);
		}
	}

	@Test
	public void emptyAndMalformedMessagesAreDroppedAndTheSocketReadsOn() throws Exception {
		wifi();
		try (LightningServer server = new LightningServer()) {
			// Four messages: an empty one, cut-off JSON, one without lon, and one complete one.
			server.serve("", "{\"time\":1,\"lat\":", "{\"time\":2,\"lat\":3}", "{\"time\":1000000,\"lat\":3,\"lon\":4}");
			set(R.string.aoe_settings_earth_object_lightning_effect_live_refresh_time, 1);
			// The manager is built directly with no renderer, and updateStrikes starts the read.
			LightningManager manager = new LightningManager(app, new Settings(app, false));
			manager.updateStrikes();
			assertTrue(until(() -> server.closes.get() == 1, null));
			// Only the complete message becomes a strike, and the bad ones before it did not stop
			// the reading.
			assertEquals(1, manager.strikes.size());
			assertEquals(4, manager.strikes.get(0).longitude, 0);
		}
	}
}
