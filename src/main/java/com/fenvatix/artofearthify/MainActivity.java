/*
 * Runs the app's main screen. On creation it loads default preferences, reads the pro flag, sets
 * the layout and background, asks for coarse location, binds to the Play in-app billing service
 * and clears jPCT textures unless this package's live wallpaper is active. Button handlers open
 * dialogs and intents or write shared preferences. Buying goes from buyPro through purchase, whose
 * worker thread starts the buy flow with request code 1001, to onActivityResult, which stores the
 * pro flag. onRefresh reaches that same branch by calling onActivityResult itself. The billing
 * interface mService is shared by these paths, and each of them checks it for null first.
 */
package com.fenvatix.artofearthify;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.preference.PreferenceManager;

import com.fenvatix.artofearthify.lw.LiveWallpaperService;
import com.fenvatix.artofearthify.utils.CustomDialog;
import com.fenvatix.artofearthify.utils.EarthifyLoader;
import com.fenvatix.artofearthify.utils.EarthifyLogger;
import com.fenvatix.artofearthify.utils.EarthifyShader;
import com.fenvatix.artofearthify.utils.GLSLOptimizer;
import com.fenvatix.artofearthify.utils.Settings;
import com.android.vending.billing.IInAppBillingService;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ArtOfEarthifyActivity {
	
	
	/**
	 * Holds the billing interface. It is null until onServiceConnected runs and null again after a
	 * disconnect. Worker threads in purchase and onRefresh read it, so each of them checks it
	 * before making calls.
	 */
	private IInAppBillingService mService;
	/**
	 * Bound in onCreate and unbound in onDestroy. The callbacks only swap mService, so nothing
	 * else reacts when the service comes or goes.
	 */
	private ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};
	/**
	 * Counter for generateViewId below API 17. It starts at 1, so the first generated ID is 1 and
	 * 0 is never handed out.
	 */
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
	/**
	 * Request codes for the runtime permission chain. onRequestPermissionsResult handles all five
	 * in one shared case, so they only need to differ from other request codes.
	 */
	private static final int PERMS_REQUEST_COARSE_LOCATION = 6666;
	private static final int PERMS_REQUEST_FINE_LOCATION = 6667;
	private static final int PERMS_REQUEST_RECORD_AUDIO = 6668;
	private static final int PERMS_REQUEST_READ_EXTERNAL_STORAGE = 6669;
	private static final int PERMS_REQUEST_WRITE_EXTERNAL_STORAGE = 6670;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		// Installs the secondary dex files before super.onCreate and everything after it, so
		// classes stored there can load during the rest of creation.
		MultiDex.install(this);
		super.onCreate(savedInstanceState);
		
		// load all preferences on first creation
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		Resources res = getResources();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		
		// only show pro features if applicable
		final boolean pro = sharedPref.getBoolean(res.getString(R.string.aoe_settings_pro), false) || ArtOfEarthifyActivity.DEVELOPER_MODE;
		
		
		// set the content layout
		setContentView(R.layout.activity_main);
		
		// Hides the support action bar, so the layout fills the screen without a title bar.
		getSupportActionBar().hide();
		// The pro flag is true when the stored preference is set or DEVELOPER_MODE is on.
		if (pro) {
			removeAds();
		}
		
		// load textured background
		if (Build.VERSION.SDK_INT >= 16) {
			// View.setBackground exists only from API 16. Older devices get plain black instead of
			// the decoded texture.
			findViewById(R.id.mainframe).setBackground(new BitmapDrawable(getResources(), EarthifyLoader.decodeBitmapSize(false, getResources(), R.drawable.texture3, 9)));
		} else {
			findViewById(R.id.mainframe).setBackgroundColor(Color.BLACK);
		}
		
		// Runtime permissions apply from API 23. Only coarse location is asked for here, and the
		// other permissions are chained from onRequestPermissionsResult. When the system says a
		// rationale should be shown, this branch makes no request at all.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
				// Should we show an explanation?
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					// No explanation needed, we can request the permission.
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMS_REQUEST_COARSE_LOCATION);
				}
			}
		}
		
		// bind to IAP service
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Pinning the intent to the Play Store package makes it explicit, which bindService needs
		// for service intents on Android 5 and later.
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, BIND_AUTO_CREATE);
		
		// getWallpaperInfo returns null when a static image is the wallpaper, so the null check
		// comes before the package comparison.
		WallpaperManager wm = WallpaperManager.getInstance(this);
		WallpaperInfo wi = wm.getWallpaperInfo();
		if (wi != null && wi.getPackageName().equals(getPackageName())) {
			Log.d("E3D", "We're already running");
		} else {
			Log.d("E3D", "We're not running");
			// Empties the process-wide jPCT TextureManager, but only when the active live
			// wallpaper is not from this package.
			TextureManager.getInstance().flush();
		}
		
		toaster("Note: Only apply the live wallpaper when done testing!", Toast.LENGTH_LONG);
	}
	
	/**
	 * Generate a view ID that is suitable to use with {@link View#setId(int)}
	 * and does not clash with aapt-generated IDs.
	 *
	 * @return a generated ID value.
	 */
	public static int generateViewId() {
		// Below API 17 it hands out IDs from a lock-free loop. It reads the counter and works out
		// the next value. With the counter at 0x00FFFFFF, the next value 0x01000000 passes the
		// limit and wraps to 1, and 0x00FFFFFF is returned. If another thread changed the counter
		// in between, compareAndSet fails and the loop tries again.
		if (Build.VERSION.SDK_INT < 17) {
			for (; ; ) {
				final int result = sNextGeneratedId.get();
				// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
				int newValue = result + 1;
				if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
				if (sNextGeneratedId.compareAndSet(result, newValue)) {
					return result;
				}
			}
		} else {
			// From API 17 the platform keeps its own counter.
			return View.generateViewId();
		}
	}
	
	@Override
	public void onDestroy () {
		super.onDestroy();
		// Unbinds only while a service interface is held.
		if (mService != null) {
			unbindService(mServiceConn);
		}
	}
	
	@Override
	public void onBackPressed () {
		Resources res = getResources();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean pro = sharedPref.getBoolean(res.getString(R.string.aoe_settings_pro), false) || ArtOfEarthifyActivity.DEVELOPER_MODE;
		if (!pro) {
		}
		super.onBackPressed();
	}
	
	/**
	 * Posts the toast through runOnUiThread, so billing threads, the optimizer worker and
	 * onActivityResult called from onRefresh's thread can all use it. Toasts need a thread with a
	 * Looper.
	 */
	public void toaster (final String message, final int duration) {
		final Activity activity = this;
		runOnUiThread(new Runnable() {
			public void run () {
				Toast.makeText(activity, message, duration).show();
			}
		});
	}
	
	public void changeSetting (String key, boolean value) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(key, value);
		// apply updates the in-memory preferences at once and writes to disk in the background. It
		// does not report failure.
		editor.apply();
	}
	
	/**
	 * First it opens the system preview for this package's LiveWallpaperService. If that throws,
	 * it falls back to the general live wallpaper chooser. If that also throws, it toasts a
	 * message. Both paths use request code 9999, for which onActivityResult only logs whether the
	 * wallpaper is active.
	 */
	public void onTest (View v) {
		try {
			Intent i = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String pkg = getPackageName();
			String cls = LiveWallpaperService.class.getCanonicalName();
			i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(pkg, cls));
			startActivityForResult(i, 9999);
		} catch (Exception e) {
			EarthifyLogger.handleError(e);
			try {
				Intent i = new Intent();
				i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivityForResult(i, 9999);
			} catch (Exception e2) {
				EarthifyLogger.handleError(e2);
				toaster("Unfortunately your homescreen launcher does not support Live Wallpapers", Toast.LENGTH_LONG);
			}
		}
	}
	
	/**
	 * Shows the credits in a scrollable dialog. Linkify.ALL turns the URLs and addresses in the
	 * text into tappable links. The end year comes from the device clock each time the dialog
	 * opens.
	 */
	public void onCredits (View v) {
		TextView tv = new TextView(this);
		tv.setAutoLinkMask(Linkify.ALL);
		tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tv.setText("Copyright \u00a9 2015 - " + Calendar.getInstance().get(Calendar.YEAR) + System.getProperty("line.separator")
			+ "Jane Example"
			+ System.getProperty("line.separator") + System.getProperty("line.separator")
			+ "jPCT-AE 3D Engine Library"
			+ System.getProperty("line.separator") + "jPCT site: http://www.jpct.net"
			+ System.getProperty("line.separator") + System.getProperty("line.separator")
			+ "Milkyway Photograph Image"
			+ System.getProperty("line.separator") + "Author: ESO / R.Sample"
			+ System.getProperty("line.separator") + "Licensed under: CC BY 4.0"
			+ System.getProperty("line.separator") + "License site: https://creativecommons.org/licenses/by/4.0"
			+ System.getProperty("line.separator") + "Photograph site: http://www.eso.org/public/images/eso0932a"
			+ System.getProperty("line.separator") + System.getProperty("line.separator")
			+ "HSV-Alpha Color Picker Library"
			+ System.getProperty("line.separator") + "Copyright 2017 John Doe"
			+ System.getProperty("line.separator") + "Licensed under the Apache License, Version 2.0 (the \"License\"); you may not use this file except in compliance with the License. You may obtain a copy of the License at"
			+ System.getProperty("line.separator") + "http://www.apache.org/licenses/LICENSE-2.0"
			+ System.getProperty("line.separator") + "Unless required by applicable law or agreed to in writing, software distributed under the License is distributed on an \"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied. See the License for the specific language governing permissions and limitations under the License."
			+ System.getProperty("line.separator") + System.getProperty("line.separator")
			+ "Textures"
			+ System.getProperty("line.separator") + "Source: The Celestia Motherlode"
			+ System.getProperty("line.separator") + "CM site: http://www.celestiamotherlode.net"
			+ System.getProperty("line.separator") + "Legal notice: http://www.celestiamotherlode.net/legal.html"
			+ System.getProperty("line.separator") + System.getProperty("line.separator")
			+ "Live clouds"
			+ System.getProperty("line.separator") + "Source: XplanetClouds - Daily Global Cloud Maps"
			+ System.getProperty("line.separator") + "Site: http://xplanetclouds.com/"
			+ System.getProperty("line.separator") + System.getProperty("line.separator")
			+ "Additional credits"
			+ System.getProperty("line.separator") + "NASA"
			+ System.getProperty("line.separator") + "NASA site: http://www.nasa.gov"
			+ System.getProperty("line.separator") + "Wikipedia"
			+ System.getProperty("line.separator") + "Wikipedia site: https://www.wikipedia.org"
			+ System.getProperty("line.separator") + System.getProperty("line.separator")
			+ "Privacy policy"
			+ System.getProperty("line.separator") + "http://203.0.113.10/privacy_policy.htm");
		
		ScrollView sv = new ScrollView(this);
		sv.addView(tv);
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Credits")
			.setIcon(R.drawable.ic_launcher)
			.setView(sv)
			.setNegativeButton("Info", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface dialog, int id) {
					// Shows jPCT's texture memory figure and the JVM heap in use, which is total
					// minus free memory in bytes. For example, 64 MB total and 20 MB free gives
					// about 44 MB.
					toaster(TextureManager.getInstance().getMemoryUsage() + " \n" + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()), Toast.LENGTH_LONG);
				}
			})
			.setNeutralButton("Debug info", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface dialog, int id) {
					StringBuilder sb = new StringBuilder();
					// Lists every texture name held by TextureManager, one per line.
					for (String name : TextureManager.getInstance().getNames()) {
						sb.append(name + " \n");
					}
					toaster(sb.toString(), Toast.LENGTH_LONG);
				}
			})
			.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * On the calling thread it only checks mService and packs the single product ID into the
	 * ITEM_ID_LIST bundle that getSkuDetails expects. The blocking billing calls run on a new
	 * thread. requestCode is copied into a final local so the anonymous thread can use it.
	 */
	private void purchase (String product, int requestCode) {
		if (mService == null) {
			toaster("Please make sure you have an active internet connection! Try again later!", Toast.LENGTH_LONG);
			return;
		}
		final ArrayList<String> skuList = new ArrayList<>();
		skuList.add(product);
		final Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		final int code = requestCode;
		new Thread() {
			@Override
			public void run () {
				Bundle skuDetails = null;
				try {
					// Uses billing API version 3 and the inapp item type. A RemoteException leaves
					// skuDetails null, so the thread toasts and then returns at the null check.
					skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
				} catch (RemoteException e) {
					EarthifyLogger.handleError(e);
					toaster("Failed.", Toast.LENGTH_LONG);
				}
				if (skuDetails == null) {
					return;
				}
				int response = skuDetails.getInt("RESPONSE_CODE");
				// A RESPONSE_CODE of 0 means the query succeeded. Any other code ends the thread
				// without a message.
				if (response == 0) {
					ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
					
					// Each DETAILS_LIST entry is a JSON string. Its productId is passed back to
					// getBuyIntent. The current time in milliseconds, as a string, goes in as the
					// developer payload.
					for (String thisResponse : responseList) {
						JSONObject object = null;
						try {
							object = new JSONObject(thisResponse);
							String pseudoId = object.getString("productId");
							Bundle buyIntentBundle = null;
							try {
								buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
									pseudoId, "inapp", "" + System.currentTimeMillis());
								PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
								if (pendingIntent != null && pendingIntent.getIntentSender() != null) {
									try {
										// Launches the Play purchase screen with the caller's
										// code, 1001 from buyPro, so the result reaches
										// onActivityResult. The empty Intent and three zeros are
										// the fill-in intent, flag mask, flag values and extra
										// flags.
										startIntentSenderForResult(pendingIntent.getIntentSender(),
											code,
											new Intent(),
											Integer.valueOf(0), Integer.valueOf(0),
											Integer.valueOf(0));
									} catch (IntentSender.SendIntentException e) {
										EarthifyLogger.handleError(e);
										toaster("Failed.", Toast.LENGTH_LONG);
									}
								} else {
									// A missing BUY_INTENT or sender ends the whole thread, so
									// later DETAILS_LIST entries are skipped.
									toaster("Cannot complete purchase at this moment, please try again later!", Toast.LENGTH_LONG);
									return;
								}
							} catch (RemoteException e) {
								EarthifyLogger.handleError(e);
								toaster("Failed.", Toast.LENGTH_LONG);
							}
						} catch (JSONException e) {
							EarthifyLogger.handleError(e);
							toaster("Failed.", Toast.LENGTH_LONG);
						}
					}
				}
			}
		}.start();
	}
	
	/**
	 * Runs fully on a worker thread because getPurchases blocks. A null continuation token asks
	 * for the first page of owned inapp items. Each owned SKU equal to the pro ID calls
	 * onActivityResult directly with 1001 and RESULT_OK, which stores the pro flag and toasts. The
	 * "Refreshed" toast shows for any response code once the call returns.
	 */
	public void onRefresh (View v) {
		new Thread() {
			@Override
			public void run () {
				if (mService == null) {
					toaster("Please make sure you have an active internet connection! Try again later!", Toast.LENGTH_LONG);
					return;
				}
				Bundle ownedItems = null;
				try {
					ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
					
					int response = ownedItems.getInt("RESPONSE_CODE");
					if (response == 0) {
						ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
						for (int i = 0; i < ownedSkus.size(); ++i) {
							if (ownedSkus.get(i).equals("art_of_earthify_pro")) {
								onActivityResult(1001, Activity.RESULT_OK, null);
							}
						}
					}
					toaster("Refreshed all purchases!", Toast.LENGTH_LONG);
				} catch (RemoteException e) {
					EarthifyLogger.handleError(e);
					toaster("Failed to refresh purchases!", Toast.LENGTH_LONG);
				}
			}
		}.start();
	}
	
	/**
	 * On Yes it deletes shaders with the same true flag as the last Modifications entry. It then
	 * clears every preference, the pro flag included, and opens the settings screen. commit writes
	 * synchronously, so the clear is finished before PreferenceActivity starts. A cleared pro flag
	 * can be restored with onRefresh.
	 */
	public void onReset (View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Reset settings")
			.setIcon(R.drawable.ic_launcher)
			.setMessage("Are you sure you want to revert the settings to the default values? This might take a while...")
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			})
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface dialog, int id) {
					EarthifyLoader.deleteShaders(true, MainActivity.this);
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.clear();
					editor.commit();
					Intent preferenceIntent = new Intent(MainActivity.this, PreferenceActivity.class);
					startActivity(preferenceIntent);
					dialog.dismiss();
				}
			});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Try opens TestActivity through tryPro, and Purchase runs the billing flow through buyPro.
	 * Each button also dismisses the dialog.
	 */
	public void onPro (View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Unlock premium")
			.setIcon(R.drawable.ic_launcher)
			.setMessage("Would you like to unlock the premium features of this live wallpaper?")
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			})
			.setNeutralButton("Try", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface dialog, int id) {
					tryPro();
					dialog.dismiss();
				}
			})
			.setPositiveButton("Purchase", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface dialog, int id) {
					buyPro();
					dialog.dismiss();
				}
			});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	public void onSettings (View v) {
		Intent preferenceIntent = new Intent(this, PreferenceActivity.class);
		startActivity(preferenceIntent);
	}
	
	public void buyPro () {
		// 1001 is the request code onActivityResult checks before saving the pro flag.
		purchase("art_of_earthify_pro", 1001);
	}
	
	public void tryPro () {
		Intent testIntent = new Intent(MainActivity.this, TestActivity.class);
		startActivity(testIntent);
	}
	
	public void removeAds () {
	}
	
	public void onContact (View v) {
		// Sends through a chooser, so the user picks the mail app. The address, subject and body
		// are only prefilled.
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("plain/text");
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
		email.putExtra(Intent.EXTRA_SUBJECT, "Report for Art of Earthify");
		email.putExtra(Intent.EXTRA_TEXT, "Hello Mr. Developer, I have got a(n) bugreport/crashreport/suggestion/idea for you!");
		startActivity(Intent.createChooser(email, "Contact Developer"));
	}
	
	/**
	 * Guide opens a web page in a browser. Optimize regenerates and optimizes every shader in the
	 * background with optimizeTask.
	 */
	public void onHelp (View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Obtain help")
			.setIcon(R.drawable.ic_launcher)
			.setMessage("Would you like to see the app guide or optimize the shaders (which might improve performance)? [Needs active internet connection]")
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			})
			.setNeutralButton("Optimize", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface dialog, int id) {
					Settings settings = new Settings(MainActivity.this, false);
					
					// Twenty optimizers share one Settings instance. optimizeTask uses each array
					// position as its shader index, 0 to 19, and as the index into
					// SHADER_FILENAMES_ALL, so that array needs at least twenty entries.
					GLSLOptimizer[] go = new GLSLOptimizer[20];
					for (int i = 0; i < go.length; i++) {
						go[i] = new GLSLOptimizer(MainActivity.this, settings);
					}
					
					new optimizeTask().execute(go);
					
					dialog.dismiss();
				}
			})
			.setPositiveButton("Guide", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface dialog, int id) {
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://203.0.113.10/apps/artofearthify/guide.html")));
					dialog.dismiss();
				}
			});
		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Tries the store app's market scheme first. Without a store app, ActivityNotFoundException
	 * leads to the web address. That second startActivity is not wrapped.
	 */
	public void onApps (View v) {
		try {
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:ExampleStudio")));
		} catch (ActivityNotFoundException e) {
			EarthifyLogger.handleError(e);
			startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio")));
		}
	}
	
	public void onMod (View v) {
		// The label order must match the switch cases 0 to 6 below.
		String[] choices = new String[]{"Install desaturating blit shader", "Install pixelating blit shader", "Install oversaturating blit shader", "Install blurring blit shader", "Install realistic Earth colors", "Remove custom shader", "Remove optimized shaders"};
		// An array of seven zeros, one per choice, passed straight on to CustomDialog.listDialog.
		int[] styles = new int[7];
		
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick (DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						// Cases 0 to 3 all write the same blit1_fragment file, so a later choice
						// replaces the effect installed by an earlier one.
						EarthifyLoader.writeShaderFile("blit1_fragment", EarthifyLoader.getStringFromResource(getResources(), R.raw.mods_shader_fragment_blit_blackwhite), MainActivity.this);
						break;
					case 1:
						EarthifyLoader.writeShaderFile("blit1_fragment", EarthifyLoader.getStringFromResource(getResources(), R.raw.mods_shader_fragment_blit_pixelate), MainActivity.this);
						break;
					case 2:
						EarthifyLoader.writeShaderFile("blit1_fragment", EarthifyLoader.getStringFromResource(getResources(), R.raw.mods_shader_fragment_blit_oversaturate), MainActivity.this);
						break;
					case 3:
						EarthifyLoader.writeShaderFile("blit1_fragment", EarthifyLoader.getStringFromResource(getResources(), R.raw.mods_shader_fragment_blit_blur), MainActivity.this);
						break;
					case 4:
						installRealisticColors();
						break;
					case 5:
						// Cases 5 and 6 differ only in the flag given to deleteShaders. Case 6
						// passes true, the same flag onReset uses.
						EarthifyLoader.deleteShaders(false, MainActivity.this);
						break;
					case 6:
						EarthifyLoader.deleteShaders(true, MainActivity.this);
						break;
				}
			}
		};
		
		CustomDialog.listDialog(this, choices, styles, "Modifications", R.drawable.ic_launcher, onClickListener).show();
	}
	
	/**
	 * Overwrites eight color settings and turns on the two-pass blit shader. Color.parseColor
	 * reads #AARRGGBB, so the leading FF makes every color fully opaque. commit writes
	 * synchronously, and the method returns true whatever commit reports.
	 */
	public boolean installRealisticColors () {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(getResources().getString(R.string.aoe_settings_earth_object_saturation_value_color), Color.parseColor("#FF272739"));
		editor.putInt(getResources().getString(R.string.aoe_settings_earth_object_citylights_color_primary), Color.parseColor("#FFA33D00"));
		editor.putInt(getResources().getString(R.string.aoe_settings_earth_object_citylights_color_secondary), Color.parseColor("#FFA39372"));
		editor.putInt(getResources().getString(R.string.aoe_settings_earth_object_atmosphere_color_primary), Color.parseColor("#FF8190C3"));
		editor.putInt(getResources().getString(R.string.aoe_settings_earth_object_atmosphere_color_secondary), Color.parseColor("#FFC3E3FF"));
		editor.putInt(getResources().getString(R.string.aoe_settings_earth_object_atmosphere_color_tertiary), Color.parseColor("#FF0078FF"));
		editor.putInt(getResources().getString(R.string.aoe_settings_earth_object_sun_reflection_color), Color.parseColor("#FFFFFFEE"));
		editor.putInt(getResources().getString(R.string.aoe_settings_earth_object_location_color), Color.parseColor("#FF690000"));
		editor.putBoolean(getResources().getString(R.string.aoe_settings_renderer_blit_shader_two_pass), true);
		editor.commit();
		return true;
	}
	
	public void onShare (View v) {
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, "Art of Earthify");
			// Plain text with the store page link. Any failure, such as no app to share with, is
			// only logged.
			share.putExtra(Intent.EXTRA_TEXT, "\n" + "I highly recommend you to download this 3D Live Wallpaper of the Earth!"
				+ "\n\n" + "https://play.google.com/store/apps/details?id=com.fenvatix.artofearthify"
				+ " " + "\n\n");
			startActivity(Intent.createChooser(share, "Share with"));
		} catch (Exception e) {
			EarthifyLogger.handleError(e);
		}
	}
	
	/**
	 * NO_HISTORY keeps the store page out of the back stack, and MULTIPLE_TASK lets it open as a
	 * separate task. FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop, so older versions get
	 * the other two flags alone.
	 */
	public void onRate (View v) {
		Uri marketUri = Uri.parse("market://details?id=com.fenvatix.artofearthify");
		Intent goMarket = new Intent(Intent.ACTION_VIEW, marketUri);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		} else {
			goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
				Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		}
		try {
			startActivity(goMarket);
		} catch (ActivityNotFoundException e) {
			EarthifyLogger.handleError(e);
			// Used when no app handles the market scheme. This fallback is not wrapped.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.fenvatix.artofearthify")));
		}
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reached both from the purchase screen and from onRefresh's worker thread with null data.
		// Both steps here work off the UI thread, because changeSetting writes preferences and
		// toaster posts to the UI thread.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 1001)) {
			// save pro flag into preferences
			changeSetting(getResources().getString(R.string.aoe_settings_pro), true);
			toaster("Thank you for supporting the developer of Art of Earthify! ^.^", Toast.LENGTH_LONG);
			removeAds();
		}
		// 9999 comes from onTest. The result only logs whether this package's wallpaper is now
		// active.
		if (requestCode == 9999) {
			WallpaperManager wm = WallpaperManager.getInstance(this);
			WallpaperInfo wi = wm.getWallpaperInfo();
			if (wi != null && wi.getPackageName().equals(getPackageName())) {
				Log.d("E3D", "We're already running");
			} else {
				Log.d("E3D", "We're not running");
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult (int requestCode, String permissions[], int[] grantResults) {
		// Any of the five codes with a granted first result asks for fine location, audio, and
		// read and write storage in one pass. Each one not yet held, and with no rationale
		// pending, gets its own request. For example, granting coarse location under 6666 can
		// issue requests 6667 through 6670 at once, and each answer returns here and checks again.
		// An empty grantResults, as from a cancelled dialog, is treated like a denial and only
		// toasts.
		switch (requestCode) {
			case PERMS_REQUEST_COARSE_LOCATION:
			case PERMS_REQUEST_FINE_LOCATION:
			case PERMS_REQUEST_RECORD_AUDIO:
			case PERMS_REQUEST_READ_EXTERNAL_STORAGE:
			case PERMS_REQUEST_WRITE_EXTERNAL_STORAGE: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
						// Should we show an explanation?
						if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMS_REQUEST_FINE_LOCATION);
						}
					}
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
						!= PackageManager.PERMISSION_GRANTED) {
						// Should we show an explanation?
						if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMS_REQUEST_RECORD_AUDIO);
						}
					}
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
						// Should we show an explanation?
						if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMS_REQUEST_READ_EXTERNAL_STORAGE);
						}
					}
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
						// Should we show an explanation?
						if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMS_REQUEST_WRITE_EXTERNAL_STORAGE);
						}
					}
				} else {
					toaster("Ungranted permissions might influence the functionality of this app!", Toast.LENGTH_LONG);
				}
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Runs shader optimization in order of index. The worker thread waits for each optimizer in
	 * turn. Then it posts a UI thread task that builds the shader source for that index and hands
	 * it to optimize. The result is always null, and there is no progress or completion callback.
	 */
	public class optimizeTask extends AsyncTask<GLSLOptimizer, Integer, Integer> {
		
		@Override
		protected Integer doInBackground (GLSLOptimizer... go) {
			for (int i = 0; i < go.length; ++i) {
				final int index = i;
				final GLSLOptimizer opt = go[i];
				// Polls the optimizer's ready flag every 100 ms. An interrupt is logged and
				// polling goes on, so the loop ends only when ready becomes true.
				while (!opt.ready) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						EarthifyLogger.handleError(e);
					}
				}
				// Shader creation and optimize run on the UI thread. index and opt are copied into
				// finals so the posted Runnable captures this iteration's values.
				runOnUiThread(new Runnable() {
					public void run () {
						String code;
						// Odd indices build fragment shaders and even ones build vertex shaders,
						// with index 0 falling to the default Earth vertex shader. For example,
						// index 9 builds the first blit fragment shader and optimize gets true and
						// SHADER_FILENAMES_ALL[9].
						switch (index) {
							case 1:
								code = EarthifyShader.createEarthFragmentShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 2:
								code = EarthifyShader.createMoonVertexShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 3:
								code = EarthifyShader.createMoonFragmentShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 4:
								code = EarthifyShader.createSunVertexShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 5:
								code = EarthifyShader.createSunFragmentShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 6:
								code = EarthifyShader.createBackgroundVertexShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 7:
								code = EarthifyShader.createBackgroundFragmentShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 8:
								code = EarthifyShader.createBlitOneVertexShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 9:
								code = EarthifyShader.createBlitOneFragmentShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 10:
								code = EarthifyShader.createBlitTwoVertexShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 11:
								code = EarthifyShader.createBlitTwoFragmentShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 12:
								code = EarthifyShader.createBurstVertexShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 13:
								code = EarthifyShader.createBurstFragmentShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 14:
								code = EarthifyShader.createHaloVertexShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 15:
								code = EarthifyShader.createHaloFragmentShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 16:
								code = EarthifyShader.createVisualizerVertexShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 17:
								code = EarthifyShader.createVisualizerFragmentShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 18:
								code = EarthifyShader.createTextVertexShader(MainActivity.this, getResources(), opt.settings);
								break;
							case 19:
								code = EarthifyShader.createTextFragmentShader(MainActivity.this, getResources(), opt.settings);
								break;
							default:
								code = EarthifyShader.createEarthVertexShader(MainActivity.this, getResources(), opt.settings);
						}
						// strip block and line comments before optimizing
						code = code.replaceAll("((/\\*)[^/]+(\\*/))|(//.*)", "");
						opt.optimize((index % 2 != 0), EarthifyShader.SHADER_FILENAMES_ALL[index], code);
					}
				});
			}
			return null;
		}
	}
	
}
