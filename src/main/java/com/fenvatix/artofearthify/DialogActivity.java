/*
 * Shows a dialog-style screen. Its buttons open other screens, the store listing, a share sheet, a
 * mail composer and web pages, and its seek bar writes one quality level into several texture
 * preferences at once. The layout binds the button handlers by name; each takes the clicked View
 * and builds and starts an Intent. The launch Intent is read in onCreate, to relabel the first
 * button when the screen is opened from the launcher, and read again in onClose. The share, rate
 * and mail paths log failures through EarthifyLogger, and mail falls back twice before showing a
 * toast.
 */
package com.fenvatix.artofearthify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.fenvatix.artofearthify.utils.EarthifyLogger;

public class DialogActivity extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		MultiDex.install(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		
		// When the screen is opened from the home-screen launcher, the first button is relabelled;
		// other entry points keep the layout text.
		Intent main = getIntent();
		if (main != null && main.getCategories() != null) {
			if (main.hasCategory(Intent.CATEGORY_LAUNCHER))
				((Button) findViewById(R.id.buttond1)).setText("Open wallpaper");
		}

		SeekBar seekbar = findViewById(R.id.seekbar1);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Holds the last slider position between callbacks; it starts at 10, so releasing the
			// slider without moving it still saves 11.
			private int progress = 10;
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				this.progress = progress;
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			// Writes only when the user lets go, so dragging does not write preferences at every
			// step. The slider position plus one is stored as a string under all six texture
			// quality keys; for example, position 4 stores "5" for every key.
			public void onStopTrackingTouch(SeekBar seekBar) {
				SharedPreferences.Editor prefEd = PreferenceManager.getDefaultSharedPreferences(DialogActivity.this).edit();
				prefEd.putString(getResources().getString(R.string.aoe_settings_graphics_texture0_quality), ""+(progress+1));
				prefEd.putString(getResources().getString(R.string.aoe_settings_graphics_texture1_quality), ""+(progress+1));
				prefEd.putString(getResources().getString(R.string.aoe_settings_graphics_texture2_quality), ""+(progress+1));
				prefEd.putString(getResources().getString(R.string.aoe_settings_graphics_texture3_quality), ""+(progress+1));
				prefEd.putString(getResources().getString(R.string.aoe_settings_graphics_texture4_quality), ""+(progress+1));
				prefEd.putString(getResources().getString(R.string.aoe_settings_graphics_textures_lensflare_quality), ""+(progress+1));
				// commit writes synchronously, so the values are saved before the callback
				// returns.
				prefEd.commit();
			}
		});
	}

	public void onSettings(View v) {
    	startActivity(new Intent(this, PreferenceActivity.class));
	}

	/**
	 * Opens TestActivity, which runs the wallpaper renderer fullscreen.
	 */
	public void onTryPro(View v) {
		startActivity(new Intent(this, TestActivity.class));
	}
	
	public void onBuyPro(View v) {
    	startActivity(new Intent(this, MainActivity.class));
    }

	public void onClose(View v) {
		Intent main = getIntent();
		if (main != null && main.getCategories() != null) {
			if (main.hasCategory(Intent.CATEGORY_LAUNCHER)) {
			}
		}
		finish();
	}
 
	/**
	 * NewApi is suppressed because FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, and the
	 * version check guards it.
	 */
	@SuppressLint("NewApi")
	public void onRate(View v) {
		// Tries the store app's market scheme first; if no app handles it, the catch opens the
		// same listing over http instead.
		Uri uri = Uri.parse("market://details?id=com.fenvatix.artofearthify");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		if (Build.VERSION.SDK_INT >= 21) {
			// NO_HISTORY keeps the store screen out of the back stack, and MULTIPLE_TASK with
			// NEW_DOCUMENT opens it as a separate task.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
					| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		} else {
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		}
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			EarthifyLogger.handleError(e);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.fenvatix.artofearthify")));
		}		
	}

	public void onShare(View v) {
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, "Art of Earthify");
			share.putExtra(Intent.EXTRA_TEXT,
					"\nI highly recommend you to download this 3D Live Wallpaper of the Earth!\n\n"
					+ "https://play.google.com/store/apps/details?id=com.fenvatix.artofearthify \n\n");
			// Wrapping the Intent in a chooser lets the user pick the target app for the
			// plain-text message each time.
			startActivity(Intent.createChooser(share, "Share with"));
		} catch (Exception e) {
			EarthifyLogger.handleError(e);
		}
	}
	
	public void onWww(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://203.0.113.10/apps/artofearthify/")));
	}
	
	public void onFb(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://social.example/artofearthify/")));
	}
	
	/**
	 * Tries three ways in order: a send chooser with address, subject and body filled in, then a
	 * mailto SENDTO chooser, then a long toast that shows the address to copy by hand.
	 */
	public void onMail(View v) {
		try {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Report for Art of Earthify");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hello Mr. Developer, I have got a(n) bugreport/crashreport/suggestion/idea for you!");
			startActivity(Intent.createChooser(emailIntent, "Contact Developer"));
	    }
	    catch (Exception e) {
			EarthifyLogger.handleError(e);
			try {
				// The mailto URI carries the address and subject as query text with an empty body.
				// Spaces are swapped for %20 so the subject survives parsing; for example, "Report
				// for Art of Earthify" becomes "Report%20for%20Art%20of%20Earthify".
				String uriText = "mailto:" + "developer@mail.example" + "?subject=" + "Report for Art of Earthify" + "&body=" + "";
				uriText = uriText.replace(" ", "%20");
				Uri uri = Uri.parse(uriText);
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
				sendIntent.setData(uri);
				startActivity(Intent.createChooser(sendIntent, "Contact Developer"));
			} catch (Exception ez) {
				EarthifyLogger.handleError(ez);
				toaster("Please send your bugreport, suggestion or anything else to developer@mail.example", Toast.LENGTH_LONG);
			}
		}
	}
	
	public void onYt(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://video.example/user/developer/videos/")));
	}

	/**
	 * Posts the toast through runOnUiThread, so callers on any thread can use it; the final copies
	 * let the anonymous Runnable capture the values.
	 */
	public void toaster(final String s, final int dur) {
		final Context activity = this;
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, s, dur).show();
			}
		});
	}

}
