/*
 * Shows the app's preference XML, starting at an optional root key, with color picker dialogs,
 * nested screens and TV focus handling. Nested screens open as new instances of this class
 * carrying the same context, stacked over the activity content with back stack entries. A
 * preference change clears the cached shaders through EarthifyLoader, and graphics or texture
 * changes also clear ETC1 textures. On TV, focus is forced into the list on every resume and
 * pause.
 */
package com.fenvatix.artofearthify.utils;

import android.app.Instrumentation;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.fenvatix.artofearthify.R;
import com.rarepebble.colorpicker.ColorPreference;
import com.rarepebble.colorpicker.ColorPreferenceHelper;

/**
 * Preference fragment with color picker dialogs, nested screens and TV focus handling
 */
public class CustomPreferenceFragment extends AppPreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        PreferenceFragmentCompat.OnPreferenceStartScreenCallback
{

    public static final String FRAGMENT_TAG = "my_preference_fragment";

    private ColorPreferenceHelper helper;
    private Context context;

    /**
     * Creates the fragment with the context used for clearing cached shaders and textures
     */
    public CustomPreferenceFragment(Context currentContext){
        // Kept only to pass to EarthifyLoader when a preference changes and to hand on to nested
        // screen fragments.
        context = currentContext;

    }
    /**
     * Leaves context null, and nested screens opened from such an instance also get a null
     * context.
     */
    public CustomPreferenceFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any dialog can be requested, because onDisplayPreferenceDialog
        // relies on it for color preferences.
        helper = new ColorPreferenceHelper(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        fixFocus();
    }

    /**
     * On TV, focuses the list and sends D-pad key presses to move the focus into it
     */
    public void fixFocus(){
        // The key injection below runs only when the current UI mode is television.
        boolean isTV = ((UiModeManager)getContext().getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        if(isTV) {
            // Focus is put in the list first so the injected D-pad presses move through its items.
            getListView().requestFocus();
            // Runs on its own thread because Instrumentation's synchronous key injection cannot be
            // called from the main thread and waits for each event to be handled.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        EarthifyLogger.handleError(e);
                    }
                    // Sends 24 DPAD_DOWN presses and then 27 DPAD_UP presses, each 3 ms apart, so
                    // the walk ends 3 steps further up than it started unless the list edge stops
                    // it first.
                    Instrumentation inst = new Instrumentation();
                    /*DO BACK AND FORTH!*/
                    for (int i = 0; i < 24; i++) {
                        try {
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
                        } catch (SecurityException e) {
                            EarthifyLogger.handleError(e);
                        }
                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException e) {
                            EarthifyLogger.handleError(e);
                        }
                    }
                    for (int i = 0; i < 27; i++) {
                        try {
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
                        } catch (SecurityException e) {
                            EarthifyLogger.handleError(e);
                        }
                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException e) {
                            EarthifyLogger.handleError(e);
                        }
                    }
                }
            };
            (new Thread(task)).start();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on resume as well as on pause, so focus is moved into the list again whenever the
        // fragment comes back.
        fixFocus();
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof ColorPreference) {
            // If the helper does not handle the color preference, the stock dialog path is used;
            // if it does, a DialogPrefFragCompat for the same key is also shown.
            if (!helper.onDisplayPreferenceDialog(preference)) {
                super.onDisplayPreferenceDialog(preference);
            }
            else {
                DialogFragment dialogFragment = DialogPrefFragCompat.newInstance(preference.getKey());
                // PreferenceDialogFragmentCompat needs a target fragment to look up its preference
                // by key.
                dialogFragment.setTargetFragment(this, 0);
                dialogFragment.show(getFragmentManager(), null);
            }
        }
        else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {

        // Uses the caller's activity fragment manager, so the nested screen is stacked at activity
        // level rather than as a child of this fragment.
        FragmentTransaction fragmentTransaction = caller.getActivity().getSupportFragmentManager().beginTransaction();
        CustomPreferenceFragment fragment = new CustomPreferenceFragment(context);
        Bundle args = new Bundle();
        // The screen key becomes the root, so onCreatePreferences in the new instance inflates
        // only that nested screen.
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, pref.getKey());
        fragment.setArguments(args);
        // The key serves as both fragment tag and back stack name; add keeps the current screen
        // underneath, and popping the entry reveals it again.
        fragmentTransaction.add(android.R.id.content, fragment, pref.getKey());
        fragmentTransaction.addToBackStack(pref.getKey());
        fragmentTransaction.commit();
        // Returning true tells the preference library the screen change was handled here.
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        // A null rootKey inflates the whole preferences XML.
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // Shaders are deleted on every change, whatever the key.
        EarthifyLoader.deleteShaders(true,context);

        try {
            // Matched by substring, so any key that merely contains graphics or texture also
            // clears the ETC1 textures.
            if (key.contains("graphics") || key.contains("texture")) {
                EarthifyLoader.deleteETC1Textures(context);
            }
        }catch(NullPointerException exception){
            EarthifyLogger.handleError(exception);
        }
    }

    @Override
    public Fragment getCallbackFragment() {
        // Makes PreferenceFragmentCompat route nested screen clicks to onPreferenceStartScreen in
        // this fragment.
        return this;
    }

    /**
     * Internal class for opening dialog preferences
     */
    public static class DialogPrefFragCompat extends PreferenceDialogFragmentCompat {

        public static DialogPrefFragCompat newInstance(String key) {
            DialogPrefFragCompat fragment = new DialogPrefFragCompat();
            Bundle b = new Bundle(1);
            // Stored under key, the argument PreferenceDialogFragmentCompat reads to find its
            // preference.
            b.putString("key", key);
            fragment.setArguments(b);
            return fragment;
        }

        /**
         * Ignores the result, so closing this dialog stores no value.
         */
        @Override
        public void onDialogClosed(boolean positiveResult) {
        }
    }
}
