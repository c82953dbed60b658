/*
 * Tests Settings against preference storage under Robolectric. Each test writes values into the
 * application's default SharedPreferences, builds a new Settings and checks the fields it read.
 * Together they show stored values gated by the pro flag, clamped to range, and matched against
 * the preferences.xml defaults. Writes use commit rather than apply, so the values are stored
 * before the constructor reads them.
 */
package com.fenvatix.artofearthify.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.preference.PreferenceManager;

import com.fenvatix.artofearthify.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void proOnlyColourAndQualityAboveTwelveNeedPro() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		prefs.edit().putInt(ctx.getString(R.string.aoe_settings_earth_object_citylights_color_primary), Color.BLUE)
				.putString(ctx.getString(R.string.aoe_settings_graphics_texture0_quality), "20").commit();
		// Without the pro flag, the stored blue is expected to fall back to the default colour,
		// and the stored quality of 20 is expected to be capped at 12.
		Settings free = new Settings(ctx, false);
		assertEquals(Color.argb(255, 255, 252, 175), free.earth_object_citylights_color_primary);
		assertEquals(12, free.graphics_texture0_quality);
		// With pro set, the stored colour is expected to come through, but quality 20 still drops
		// to 15, so pro raises the cap rather than lifting it.
		prefs.edit().putBoolean(ctx.getString(R.string.aoe_settings_pro), true).commit();
		Settings pro = new Settings(ctx, false);
		assertEquals(Color.BLUE, pro.earth_object_citylights_color_primary);
		assertEquals(15, pro.graphics_texture0_quality);
	}

	@Test
	public void touchVelocityAtTheTopOfItsRangeStaysPositive() {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(ctx.getString(R.string.aoe_settings_camera_touch_rotation_velocity_max), "200").commit();
		// A stored 200 is expected back as 127, the top of the accepted range.
		assertEquals(127, new Settings(ctx, false).camera_touch_rotation_velocity_max);
	}

	@Test
	public void preferencesXmlDefaultsAgreeWithSettings() {
		String before = new Settings(ctx, false).toString();
		// With readAgain false, only keys not yet stored get the XML defaults, so any default that
		// differs from what Settings assumes would change the second toString.
		PreferenceManager.setDefaultValues(ctx, R.xml.preferences, false);
		assertEquals(before, new Settings(ctx, false).toString());
	}
}
