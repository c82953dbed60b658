/*
 * Hosts CustomPreferenceFragment as the whole window content and stretches the window to fill the
 * screen. The fragment is registered as a change listener on the default shared preferences before
 * it is shown, so edits to any key reach it.
 */
package com.fenvatix.artofearthify;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import com.fenvatix.artofearthify.utils.CustomPreferenceFragment;

public class PreferenceActivity extends FragmentActivity {
	
	private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		MultiDex.install(this);
		super.onCreate(savedInstanceState);
                        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The fragment is built with this activity as its argument.
        CustomPreferenceFragment fragment = new CustomPreferenceFragment(this);
        preferences.registerOnSharedPreferenceChangeListener(fragment);
                
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();

        // Forces the window to full width and height instead of the theme's size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    
	/**
	 * Shows a toast on the UI thread, so it can be called from any thread.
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
