// Stand-in for rarepebble's ColorPreferenceHelper (not served): puts a hex field into the dialog shown for a ColorPreference.
package com.rarepebble.colorpicker;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;

public class ColorPreferenceHelper {

    private final PreferenceFragmentCompat fragment;

    public ColorPreferenceHelper(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    /**
     * True for a ColorPreference: the caller then shows a PreferenceDialogFragmentCompat for it in
     * this fragment's manager; its dialog gets a "#AARRGGBB" field, and OK stores the colour.
     */
    public boolean onDisplayPreferenceDialog(Preference preference) {
        if (!(preference instanceof ColorPreference)) {
            return false;
        }
        final ColorPreference pref = (ColorPreference) preference;
        fragment.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (f instanceof PreferenceDialogFragmentCompat && ((PreferenceDialogFragmentCompat) f).getPreference() == pref) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    addPicker((PreferenceDialogFragmentCompat) f, pref);
                }
            }
        }, false);
        return true;
    }

    // The dialog is created but not yet shown here, so its view and OK button can still be set.
    private static void addPicker(final PreferenceDialogFragmentCompat f, final ColorPreference pref) {
        AlertDialog dialog = (AlertDialog) f.getDialog();
        final EditText hex = new EditText(dialog.getContext());
        hex.setSingleLine();
        hex.setText(String.format("#%08X", pref.getColor()));
        dialog.setView(hex);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, pref.getPositiveButtonText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                try {
                    int color = Color.parseColor(hex.getText().toString().trim());
                    if (pref.callChangeListener(color)) {
                        pref.setColor(color);
                    }
                } catch (IllegalArgumentException e) {
                    // not a colour: nothing is stored
                }
                f.onClick(d, which);
            }
        });
    }
}
