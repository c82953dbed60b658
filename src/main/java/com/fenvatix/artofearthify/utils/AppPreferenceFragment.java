/*
 * Subclassed preference screens get a light background: once the framework has built the
 * fragment's view, its root view is painted with a fixed color resource.
 */
package com.fenvatix.artofearthify.utils;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceFragmentCompat;

import com.fenvatix.artofearthify.R;

public abstract class AppPreferenceFragment extends PreferenceFragmentCompat {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass runs first so it finishes setting up the view before the background color
        // is applied.
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_material_light));
    }
}
