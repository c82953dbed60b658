/*
 * Drives DialogActivity under Robolectric and checks which screen or intent each button starts, by
 * taking the next started intent and reducing it to a string with describe. Each test starts the
 * activity through start, which idles the main looper so posted work has run, and presses buttons
 * with MainActivityTest's click, which finds a button by its layout onClick handler name.
 * onlyBrowserAndChooser turns on activity checking so unresolved intents fail and the activity
 * takes its fallback paths. NoSendTaker instead makes only the share choosers fail.
 */
package com.fenvatix.artofearthify;

import static com.fenvatix.artofearthify.MainActivityTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.MailTo;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	/** Nothing takes a share (ACTION_SEND): its chooser fails to start. */
	@Implements(Instrumentation.class)
	public static class NoSendTaker extends ShadowInstrumentation {
		@Implementation
		protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
			// The trailing space keeps the match to choosers whose target action is exactly SEND:
			// a SENDTO chooser is described as "chooser android.intent.action.SENDTO …", so it
			// passes through to super and can be started as a fallback.
			if (describe(intent).startsWith("chooser android.intent.action.SEND ")) throw new ActivityNotFoundException();
			return super.execStartActivity(who, thread, token, target, intent, requestCode, options);
		}
	}

	/** A browser that takes http links, and a wallpaper chooser; nothing else resolves. */
	static void onlyBrowserAndChooser() {
		// With checking on, Robolectric throws ActivityNotFoundException for any intent that no
		// registered filter resolves, so only the two registrations below can start.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		register(new ComponentName("browser", "Browser"), Intent.ACTION_VIEW, "http");
		// A null scheme adds no data scheme, so the chooser filter matches the action alone.
		register(new ComponentName("chooser", "Chooser"), WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, null);
	}

	static void register(ComponentName c, String action, String scheme) {
		IntentFilter filter = new IntentFilter(action);
		// Implicit intents passed to startActivity match only filters that carry CATEGORY_DEFAULT,
		// so without it neither registration would resolve.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (scheme != null) filter.addDataScheme(scheme);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, filter);
	}

	/** The started activity's class, or its action and data (or type), a chooser's by its target. */
	static String describe(Intent i) {
		// Explicit intents reduce to the class name alone, for example PreferenceActivity's full
		// name.
		if (i.getComponent() != null) return i.getComponent().getClassName();
		// Recurses into the wrapped target, so a chooser around a SEND of type text/plain reads
		// "chooser android.intent.action.SEND text/plain".
		if (Intent.ACTION_CHOOSER.equals(i.getAction())) return "chooser " + describe(i.getParcelableExtra(Intent.EXTRA_INTENT));
		// Data wins over type; if both are null the text ends in "null".
		return i.getAction() + " " + (i.getData() != null ? i.getData() : i.getType());
	}

	static String next(Activity activity) {
		// Robolectric hands out each started intent once, so successive calls move through the
		// starts in order.
		return describe(shadowOf(activity).getNextStartedActivity());
	}

	DialogActivity start(Intent intent) {
		// setClass makes the intent explicit while keeping its action and categories, which decide
		// the buttons' labels below.
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), DialogActivity.class)).setup().get();
		MainActivityTest.idle();
		return activity;
	}

	@Test
	public void quickDialogStoresTextureQualityAndOpensItsScreens() {
		// An intent with no action labels the first button for buying premium; the launcher intent
		// on the next line labels it for opening the wallpaper.
		assertEquals("Buy premium", ((Button) start(new Intent()).findViewById(R.id.buttond1)).getText().toString());
		DialogActivity activity = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals("Open wallpaper", ((Button) activity.findViewById(R.id.buttond1)).getText().toString());

		SeekBar bar = activity.findViewById(R.id.seekbar1);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// The tracking calls bracket setProgress as a drag would. The stored value is one above
		// the progress: 4 becomes "5" for all six texture keys.
		listener.onStartTrackingTouch(bar);
		bar.setProgress(4);
		listener.onStopTrackingTouch(bar);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		for (String texture : new String[]{"texture0", "texture1", "texture2", "texture3", "texture4", "textures_lensflare"}) {
			assertEquals(texture, "5", prefs.getString("aoe_settings_graphics_" + texture + "_quality", null));
		}

		String[][] table = {{"onSettings", PreferenceActivity.class.getName()}, {"onTryPro", TestActivity.class.getName()}, {"onBuyPro", MainActivity.class.getName()}};
		for (String[] row : table) {
			click(activity, row[0]);
			assertEquals(row[1], next(activity));
		}
		click(activity, "onClose");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linkButtonsStartTheirIntentsAndFallBack() {
		DialogActivity activity = start(new Intent());
		// Checking is still off here, so every first-choice intent starts and is recorded as is.
		String[][] table = {
			{"onRate", "android.intent.action.VIEW market://details?id=com.fenvatix.artofearthify"},
			{"onShare", "chooser android.intent.action.SEND text/plain"},
			{"onWww", "android.intent.action.VIEW http://203.0.113.10/apps/artofearthify/"},
			{"onFb", "android.intent.action.VIEW http://social.example/artofearthify/"},
			{"onMail", "chooser android.intent.action.SEND plain/text"},
			{"onYt", "android.intent.action.VIEW http://video.example/user/developer/videos/"},
		};
		for (String[] row : table) {
			click(activity, row[0]);
			assertEquals(row[0], row[1], next(activity));
		}

		onlyBrowserAndChooser();
		click(activity, "onRate");
		// Once market links no longer resolve, the rate button falls back to the http store page,
		// which the registered browser takes.
		assertEquals("android.intent.action.VIEW http://play.google.com/store/apps/details?id=com.fenvatix.artofearthify", next(activity));
		click(activity, "onMail");
		// The mail chooser itself now fails to resolve, so the activity shows the address in a
		// toast instead.
		assertEquals("Please send your bugreport, suggestion or anything else to developer@mail.example", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = NoSendTaker.class)
	public void mailFallsBackToAMailtoLinkWhenNothingTakesSend() {
		DialogActivity activity = start(new Intent());
		click(activity, "onMail");
		// The started intent is the fallback chooser, and its target is the SENDTO intent carrying
		// the mailto link.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		MailTo mailTo = MailTo.parse(mail.getData().toString());
		assertEquals("developer@mail.example", mailTo.getTo());
		assertEquals("Report for Art of Earthify", mailTo.getSubject());
	}
}
