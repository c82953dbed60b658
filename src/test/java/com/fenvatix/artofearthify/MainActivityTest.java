/*
 * Exercises MainActivity's buttons, dialogs, shader mods, the WebView-driven shader optimizer and
 * billing under Robolectric. start builds the launcher activity and, when asked, binds the billing
 * intent to a StandInStore kept in store, so tests can mark purchases owned. The helpers drive the
 * UI step by step: click presses a button found by its layout onClick handler name, answer presses
 * a button of the latest AlertDialog, and mod picks an item of the onMod list. Each ends by idling
 * the main looper. await keeps idling until a condition holds, for results that arrive later.
 * Results are checked through EarthifyLoader's stored files and the default SharedPreferences.
 */
package com.fenvatix.artofearthify;

import static com.fenvatix.artofearthify.DialogActivityTest.next;
import static com.fenvatix.artofearthify.DialogActivityTest.onlyBrowserAndChooser;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.preference.PreferenceManager;

import com.android.vending.billing.StandInStore;
import com.fenvatix.artofearthify.utils.EarthifyLoader;
import com.fenvatix.artofearthify.utils.EarthifyShader;
import com.fenvatix.artofearthify.utils.GLSLOptimizer;
import com.fenvatix.artofearthify.utils.Settings;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String PRO = "aoe_settings_pro";
	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set only by start(true); tests started without billing leave it null.
	 */
	StandInStore store;

	/** Records the WebViews made and the URLs each loads. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Static, so views from every WebView built in the run collect here; optimize clears it
		 * first.
		 */
		static final List<RecordingWebView> made = new ArrayList<>();
		final List<String> urls = new ArrayList<>();

		@Implementation
		protected void loadUrl(String url) {
			// super runs first so ShadowWebView's own record of the loaded URL stays intact.
			super.loadUrl(url);
			urls.add(url);
		}

		@Implementation
		protected void setWebViewClient(WebViewClient client) {
			super.setWebViewClient(client);
			// A view is recorded each time a client is set, which is how the optimizer's views are
			// counted.
			made.add(this);
		}

		void finishPage() {
			// Reports the first loaded URL as finished, standing in for the page load the client
			// waits on; the tests expect the shader to be sent as the second URL afterwards.
			getWebViewClient().onPageFinished((WebView) realView, urls.get(0));
		}

		GLSLOptimizer.SourceReader reader() {
			// The object the activity registered under "JSInterface"; calling its getSource plays
			// the page's answer.
			return (GLSLOptimizer.SourceReader) getJavascriptInterface("JSInterface");
		}
	}

	MainActivity start(boolean billing) {
		if (billing) {
			store = new StandInStore(app);
			// Action and package must equal the intent MainActivity binds, for Robolectric to
			// return store as the bound service; the identity check at mService depends on this.
			Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			bind.setPackage("com.android.vending");
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class)).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Checks the condition before each round and returns at once if it already holds;
		// otherwise it asserts the 10-second deadline, idles and sleeps 10 ms.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
		}
	}

	/** Clicks the layout's button whose android:onClick is handler. */
	static void click(Activity activity, String handler) {
		// Searching from the decor view covers every button in the window.
		Button button = find(activity.getWindow().getDecorView(), handler);
		assertNotNull(handler, button);
		button.performClick();
		idle();
	}

	static Button find(View view, String handler) {
		if (view instanceof Button && view.hasOnClickListeners()) {
			// For a layout onClick, the listener object inside mListenerInfo keeps the handler
			// name in mMethodName; hasOnClickListeners ensures a listener exists before it is
			// read.
			Object listener = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnClickListener");
			if (handler.equals(ReflectionHelpers.getField(listener, "mMethodName"))) return (Button) view;
		}
		// Depth-first in child order, so the first match wins; the loop condition also stops at
		// views that are not groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button b = find(((ViewGroup) view).getChildAt(i), handler);
			if (b != null) return b;
		}
		return null;
	}

	static void answer(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		idle();
	}

	static void mod(Activity activity, int item) {
		click(activity, "onMod");
		// Items are zero-based positions in the onMod list, so tests name mods by index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	String file(String name) {
		// The tests rely on this being null when the file was never written or has been deleted.
		return EarthifyLoader.getStringFromFile(EarthifyLoader.getTextFile(name, app));
	}

	@Test
	public void mainScreenShowsBackgroundAsksLocationBindsBillingAndToasts() {
		MainActivity activity = start(true);
		assertTrue(activity.findViewById(R.id.mainframe).getBackground() instanceof BitmapDrawable);
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		assertTrue(ReflectionHelpers.getField(activity, "mService") == store);
		assertEquals("Note: Only apply the live wallpaper when done testing!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setAsWallpaperAsksForThisWallpaperElseTheChooser() {
		MainActivity activity = start(false);
		click(activity, "onTest");
		Intent i = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, i.getAction());
		assertEquals(new ComponentName(app, "com.fenvatix.artofearthify.lw.LiveWallpaperService"), i.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		// With checking on, the change-wallpaper intent no longer resolves, so the activity falls
		// back to the registered chooser.
		onlyBrowserAndChooser();
		click(activity, "onTest");
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void resetClearsSettingsAndOptimizedShadersThenOpensSettings() {
		MainActivity activity = start(false);
		// A preference, an optimized shader and a custom shader are set up so that reset can be
		// seen to clear the first two and keep the custom file.
		prefs().edit().putString("aoe_settings_graphics_texture0_quality", "3").commit();
		EarthifyLoader.writeShaderFile("earth_vertex_opt", "opt", app);
		EarthifyLoader.writeShaderFile("earth_vertex", "custom", app);
		click(activity, "onReset");
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs().getAll().isEmpty());
		assertNull(file("earth_vertex_opt"));
		assertEquals("custom", file("earth_vertex"));
		assertEquals(PreferenceActivity.class.getName(), next(activity));
	}

	@Test
	public void blitModsReplaceTheBlitOneFragmentShader() {
		MainActivity activity = start(false);
		// Order matches the first four onMod items, so index m picks mods[m].
		int[] mods = {R.raw.mods_shader_fragment_blit_blackwhite, R.raw.mods_shader_fragment_blit_pixelate, R.raw.mods_shader_fragment_blit_oversaturate, R.raw.mods_shader_fragment_blit_blur};
		for (int m = 0; m < mods.length; m++) {
			mod(activity, m);
			String text = EarthifyLoader.getStringFromResource(app.getResources(), mods[m]);
			assertEquals(text, file("blit1_fragment"));
			// Takes the last gl_FragColor statement up to its semicolon. For a mod ending
			// "gl_FragColor = vec4(c);", this gives "gl_FragColor = vec4(c)", which must appear in
			// the built blit shader, proving the stored file is the one used.
			String line = text.substring(text.lastIndexOf("gl_FragColor"));
			line = line.substring(0, line.indexOf(';'));
			assertTrue(EarthifyShader.createBlitOneShader(app, app.getResources(), new Settings(app, false)).getFragmentSource().contains(line));
		}
	}

	@Test
	public void realisticColorsAreReadWithProAndRemoveModsDeleteOnlyTheirOwnKind() {
		MainActivity activity = start(false);
		mod(activity, 4);
		// Without pro, item 4 already changes the saturation color while city lights keep their
		// plain color. With pro, city lights take the mod's color and the blit runs in two passes.
		assertEquals(Color.parseColor("#FF272739"), new Settings(app, false).earth_object_saturation_value_color);
		assertEquals(Color.rgb(255, 252, 175), new Settings(app, false).earth_object_citylights_color_primary);
		prefs().edit().putBoolean(PRO, true).commit();
		Settings pro = new Settings(app, false);
		assertEquals(Color.parseColor("#FFA33D00"), pro.earth_object_citylights_color_primary);
		assertTrue(pro.renderer_blit_shader_two_pass);

		EarthifyLoader.writeShaderFile("blit1_fragment", "custom", app);
		EarthifyLoader.writeShaderFile("blit1_fragment_opt", "opt", app);
		// Item 5 deletes only the custom blit shader and keeps the optimized one; item 6 does the
		// reverse.
		mod(activity, 5);
		assertNull(file("blit1_fragment"));
		assertEquals("opt", file("blit1_fragment_opt"));
		EarthifyLoader.writeShaderFile("blit1_fragment", "custom", app);
		mod(activity, 6);
		assertNull(file("blit1_fragment_opt"));
		assertEquals("custom", file("blit1_fragment"));
	}

	/** Help → Optimize, then plays the 20 optimizers' page until each has been sent its shader. */
	List<RecordingWebView> optimize(MainActivity activity) throws InterruptedException {
		// Clearing the static list keeps views from earlier tests out of the count.
		RecordingWebView.made.clear();
		click(activity, "onHelp");
		// The neutral button of the help dialog starts the optimizer.
		answer(AlertDialog.BUTTON_NEUTRAL);
		List<RecordingWebView> views = RecordingWebView.made;
		// One view per entry of SHADER_FILENAMES_ALL, matched by index in the test below.
		assertEquals(20, views.size());
		for (RecordingWebView v : views) {
			assertEquals("https://glsl-optimizer.example/", v.urls.get(0));
			v.finishPage();
		}
		// Each view has loaded the page and then the script that sends its shader.
		await(() -> views.stream().allMatch(v -> v.urls.size() == 2));
		return views;
	}

	@Test
	@Config(shadows = RecordingWebView.class)
	public void optimizeSendsEachShaderAndSavesTheResultAsPreferred() throws InterruptedException {
		MainActivity activity = start(false);
		List<RecordingWebView> views = optimize(activity);
		for (int i = 0; i < 20; i++) {
			String url = views.get(i).urls.get(1), name = EarthifyShader.SHADER_FILENAMES_ALL[i];
			// Vertex and fragment shaders alternate: i = 1 is a fragment shader, so its script
			// must end "optimizeFS(sourceCode);" and carry gl_FragColor.
			boolean fragment = i % 2 != 0;
			assertTrue(url, url.startsWith("javascript:") && url.endsWith("optimize" + (fragment ? "FS" : "VS") + "(sourceCode);"));
			assertTrue(name, url.contains(fragment ? "gl_FragColor" : "gl_Position"));
			// Each view's answer is saved as name_opt and toasted.
			views.get(i).reader().getSource("float " + name + "_done;void main(){}");
			assertEquals("float " + name + "_done;void main(){}", file(name + "_opt"));
			assertTrue(ShadowToast.showedToast("Optimized " + name + " shader"));
		}
		EarthifyLoader.writeShaderFile("earth_fragment", "custom", app);
		// The custom text lacks the marker, so finding it shows that the optimized shader takes
		// precedence over a custom file.
		assertTrue(EarthifyShader.createEarthFragmentShader(app, app.getResources(), new Settings(app, false)).contains("earth_fragment_done"));
	}

	@Test
	@Config(shadows = RecordingWebView.class)
	public void optimizerRetriesShortAnswersTwiceThenReportsAndReportsErrors() throws InterruptedException {
		MainActivity activity = start(false);
		RecordingWebView view = optimize(activity).get(0);
		for (int i = 0; i < 3; i++) {
			// Three empty answers: the first two each resend the shader and the third gives up
			// with a toast.
			view.reader().getSource("");
			idle();
		}
		// Page, send, then two resends, so the last URL repeats the first send.
		assertEquals(4, view.urls.size());
		assertEquals(view.urls.get(1), view.urls.get(3));
		assertEquals("Could not optimize earth_vertex shader: ", ShadowToast.getTextOfLatestToast());
		// An answer starting with "Error" is toasted as an error and nothing is saved.
		view.reader().getSource("Error: line 1: syntax error");
		assertEquals("Error while optimizing earth_vertex shader: Error: line 1: syntax error", ShadowToast.getTextOfLatestToast());
		assertNull(file("earth_vertex_opt"));
	}

	@Test
	public void premiumTryAndPurchaseStayUnpaid() throws InterruptedException {
		MainActivity activity = start(true);
		click(activity, "onPro");
		// Neutral opens the trial screen; positive starts the purchase.
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(TestActivity.class.getName(), next(activity));

		click(activity, "onPro");
		answer(AlertDialog.BUTTON_POSITIVE);
		await(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
		// The purchase goes out as an intent sender with request code 1001; no result comes back
		// here, so pro stays unset.
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		assertFalse(prefs().getBoolean(PRO, false));
	}

	@Test
	public void refreshSavesProOnlyWhenTheStoreListsItOwned() throws InterruptedException {
		MainActivity activity = start(true);
		click(activity, "onRefresh");
		await(() -> ShadowToast.showedToast("Refreshed all purchases!"));
		assertFalse(prefs().getBoolean(PRO, false));

		// Until this, the store lists nothing owned, so the first refresh leaves pro false.
		store.markOwned("art_of_earthify_pro");
		// The earlier refresh toast would otherwise satisfy the next await at once.
		ShadowToast.reset();
		click(activity, "onRefresh");
		await(() -> ShadowToast.showedToast("Refreshed all purchases!"));
		assertTrue(prefs().getBoolean(PRO, false));
	}

	@Test
	public void premiumWithoutBillingConnectionToasts() throws InterruptedException {
		MainActivity activity = start(false);
		click(activity, "onPro");
		answer(AlertDialog.BUTTON_POSITIVE);
		click(activity, "onRefresh");
		// Three toasts in all since start, and the latest must be the connection notice.
		await(() -> ShadowToast.shownToastCount() == 3);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please make sure you have an active internet connection!"));
	}

	@Test
	public void creditsShowAndToastTextureFigures() {
		MainActivity activity = start(false);
		// An 8×8 texture with a known name, so the texture listing has something to find.
		TextureManager.getInstance().addTexture("credits_test", new Texture(8, 8, RGBColor.WHITE));
		click(activity, "onCredits");
		assertEquals("Credits", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(TextureManager.getInstance().getMemoryUsage() + " \n"));
		click(activity, "onCredits");
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("credits_test \n"));
		// TextureManager is a singleton, so the test texture is removed to keep it out of later
		// tests.
		TextureManager.getInstance().removeTexture("credits_test");
	}

	@Test
	public void linkButtonsStartTheirIntentsAndFallBack() {
		MainActivity activity = start(false);
		String[][] table = {
			{"onContact", "chooser android.intent.action.SEND plain/text"},
			{"onShare", "chooser android.intent.action.SEND text/plain"},
			{"onRate", "android.intent.action.VIEW market://details?id=com.fenvatix.artofearthify"},
			{"onApps", "android.intent.action.VIEW market://search?q=pub:ExampleStudio"},
		};
		for (String[] row : table) {
			click(activity, row[0]);
			assertEquals(row[0], row[1], next(activity));
		}
		click(activity, "onHelp");
		// Positive on the help dialog opens the online guide.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("android.intent.action.VIEW http://203.0.113.10/apps/artofearthify/guide.html", next(activity));

		onlyBrowserAndChooser();
		click(activity, "onRate");
		assertEquals("android.intent.action.VIEW http://play.google.com/store/apps/details?id=com.fenvatix.artofearthify", next(activity));
		click(activity, "onApps");
		assertEquals("android.intent.action.VIEW http://play.google.com/store/apps/developer?id=ExampleStudio", next(activity));
	}
}
