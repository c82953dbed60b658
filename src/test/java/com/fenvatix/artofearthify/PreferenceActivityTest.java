/*
 * Checks PreferenceActivity's nested screens, that what each preference kind stores is what
 * Settings reads back, which changes delete derived shader and texture files, and that the TV
 * focus workaround leaves the activity running. start builds and sets up the activity and returns
 * the fragment shown in android.R.id.content. open clicks a screen preference and returns the new
 * top fragment. pref, click and enter act on the top fragment, so each must follow the open of the
 * screen that holds the key. Every step idles the main looper, so fragment transactions and
 * dialogs are in place before the next step.
 */
package com.fenvatix.artofearthify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.artofearthify.utils.CustomEditTextPreference;
import com.fenvatix.artofearthify.utils.CustomPreferenceFragment;
import com.fenvatix.artofearthify.utils.CustomSeekBarPreference;
import com.fenvatix.artofearthify.utils.EarthifyLoader;
import com.fenvatix.artofearthify.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Set by start; top, open and the back presses all go through it.
	 */
	private ActivityController<PreferenceActivity> controller;

	private CustomPreferenceFragment start() {
		controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
		idle();
		return top();
	}

	private CustomPreferenceFragment top() {
		// Nested screens replace the fragment in android.R.id.content, so this always yields the
		// screen now shown.
		return (CustomPreferenceFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private CustomPreferenceFragment open(String screen) {
		top().findPreference(screen).performClick();
		idle();
		return top();
	}

	private Preference pref(int key) {
		return top().findPreference(app.getString(key));
	}

	private void click(int key) {
		pref(key).performClick();
		idle();
	}

	// Clicks a dialog preference, types into its dialog's field and presses OK.
	private void enter(int key, String text) {
		click(key);
		// The dialog's first EditText, found depth-first by edit, takes the text before OK is
		// pressed.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		edit(dialog.getWindow().getDecorView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static EditText edit(View v) {
		if (v instanceof EditText) return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = edit(((ViewGroup) v).getChildAt(i));
			if (e != null) return e;
		}
		return null;
	}

	@Test
	public void nestedScreenOpensOverItsParentAndBackReturns() {
		CustomPreferenceFragment root = start();
		CustomPreferenceFragment camera = open("screen_camera");
		assertNotSame(root, camera);
		assertEquals("screen_camera", camera.getPreferenceScreen().getKey());
		// A nested screen's fragment is tagged with its screen key, which is how the back press is
		// seen to remove it.
		assertSame(camera, controller.get().getSupportFragmentManager().findFragmentByTag("screen_camera"));
		controller.get().onBackPressed();
		idle();
		assertSame(root, top());
		assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("screen_camera"));
	}

	@Test
	public void eachPreferenceKindStoresWhatSettingsReads() {
		int longitude = R.string.aoe_settings_earth_object_location_default_longitude;
		// Written as an int before start; the text preference still shows it as "1234" and
		// Settings reads it back as 1234.
		prefs.edit().putInt(app.getString(longitude), 1234).commit();
		start();
		open("screen_background");
		click(R.string.aoe_settings_background_object_reflection_map);
		assertTrue(prefs.getBoolean(app.getString(R.string.aoe_settings_background_object_reflection_map), false));
		controller.get().onBackPressed();
		idle();

		open("screen_earth");
		assertEquals("1234", ((CustomEditTextPreference) pref(longitude)).getText());
		enter(R.string.aoe_settings_earth_object_bumpmap_strength, "250");
		// The bump map strength is kept as the string "250", while the color below is parsed from
		// "#FF102030" into an int.
		assertEquals("250", prefs.getString(app.getString(R.string.aoe_settings_earth_object_bumpmap_strength), null));
		enter(R.string.aoe_settings_earth_object_corrections_color, "#FF102030");
		assertEquals(0xFF102030, prefs.getInt(app.getString(R.string.aoe_settings_earth_object_corrections_color), 0));

		// The seek bar in its row moves one key step (5) right, as by D-pad or keyboard.
		CustomSeekBarPreference contrast = (CustomSeekBarPreference) pref(R.string.aoe_settings_earth_object_contrast_value);
		RecyclerView list = top().getListView();
		int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(contrast);
		// Only rows laid out in the list have view holders; the bar is found by
		// androidx.preference's seekbar id.
		View bar = list.findViewHolderForAdapterPosition(position).itemView.findViewById(androidx.preference.R.id.seekbar);
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		idle();
		assertEquals(65, contrast.getValue());

		// A fresh Settings reads everything stored above; the inverse flag was never touched and
		// stays false.
		Settings settings = new Settings(app, false);
		assertTrue(settings.background_object_reflection_map);
		assertFalse(settings.background_object_reflection_map_inverse);
		assertEquals(1234, settings.earth_object_location_default_longitude);
		assertEquals(250, settings.earth_object_bumpmap_strength);
		assertEquals(Color.rgb(0x10, 0x20, 0x30), settings.earth_object_corrections_color);
		assertEquals(65, settings.earth_object_contrast_value);
	}

	@Test
	public void changeDeletesOptimizedShadersAndGraphicsOrTextureKeysAlsoEtc1Cache() throws Exception {
		start(); // the first start stores every default, which clears both already
		// A cached ETC1 texture file, to see which changes delete it.
		File etc1 = new File(new File(app.getCacheDir(), "etc1"), "texture0_0_11.pkm");
		etc1.getParentFile().mkdirs();
		assertTrue(etc1.createNewFile());
		EarthifyLoader.writeShaderFile("x_opt", "void main(){}", app);
		open("screen_earth");
		// Toggling city lights deletes optimized shaders but keeps the ETC1 cache.
		click(R.string.aoe_settings_earth_object_citylights_enabled);
		assertNull(EarthifyLoader.getTextFile("x_opt", app));
		assertTrue(etc1.exists());

		int[] keys = {R.string.aoe_settings_graphics_single_earth_texture, R.string.aoe_settings_advanced_texture_squared};
		String[] screens = {"screen_graphics", "screen_advanced"};
		for (int i = 0; i < keys.length; i++) {
			// Back returns to the root screen, since open looks for the screen key only on the top
			// fragment.
			controller.get().onBackPressed();
			idle();
			// Recreates the cache file each round, so every key's change is seen to delete it.
			etc1.createNewFile();
			open(screens[i]);
			click(keys[i]);
			assertFalse(app.getString(keys[i]), etc1.exists());
		}
	}

	@Test
	public void tvFixFocusKeepsTheScreenUp() throws Exception {
		// Television mode makes the activity take its fixFocus path.
		shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		List<Throwable> errors = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on the background threads would not fail the test by themselves, so they are
		// collected here.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		start();
		controller.pause().resume();
		open("screen_camera");
		controller.get().onBackPressed();
		idle();
		// fixFocus's key-sending threads end within a second.
		for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(5000);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		// Comparing the text shows any collected exception in the failure message.
		assertEquals("[]", errors.toString());
		assertFalse(controller.get().isFinishing());
	}
}
